package com.zalravel.Model;

/**
 * Response of soal/storeujian. Callers only check the HTTP code.
 */
public class HasilModelRes {
}
