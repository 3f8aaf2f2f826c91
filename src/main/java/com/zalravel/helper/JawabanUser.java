package com.zalravel.helper;

import com.zalravel.Model.JawabanModel;

import java.util.Map;
import java.util.TreeMap;

/**
 * Holds two shared static maps of JawabanModel keyed by integer, kept in key order by TreeMap.
 * resetJawaban replaces both maps with new empty ones.
 */
public class JawabanUser {
    public static Map<Integer,JawabanModel> listJawabanUser = new TreeMap<>();
    public static Map<Integer,JawabanModel> listJawabanUserTemp = new TreeMap<>();

    public static void resetJawaban(){
        listJawabanUser = new TreeMap<>();
        listJawabanUserTemp = new TreeMap<>();
    }
}
