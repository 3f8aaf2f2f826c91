/*
 * Bundles one exam result for posting to soal/storeujian: a label, a float score, a status string,
 * an int durasi, three int jawaban_ fields, and a nested SoalJawab that pairs the question list
 * with the answers given. Both postHasilUjian and postHasilUjian2 send this same object as the
 * request body and differ only in how the reply is read.
 */
package com.zalravel.Model;

import java.util.List;
import java.util.Map;

public class HasilModel {
    String label;
    SoalJawab soal_jawab;
    float score;
    String status;
    int durasi;
    int jawaban_benar;
    int jawaban_salah;
    int jawaban_kosong;
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public SoalJawab getSoal_jawab() {
        return soal_jawab;
    }

    public void setSoal_jawab(SoalJawab soal_jawab) {
        this.soal_jawab = soal_jawab;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getDurasi() {
        return durasi;
    }

    public void setDurasi(int durasi) {
        this.durasi = durasi;
    }

    public int getJawaban_benar() {
        return jawaban_benar;
    }

    public void setJawaban_benar(int jawaban_benar) {
        this.jawaban_benar = jawaban_benar;
    }

    public int getJawaban_salah() {
        return jawaban_salah;
    }

    public void setJawaban_salah(int jawaban_salah) {
        this.jawaban_salah = jawaban_salah;
    }

    public int getJawaban_kosong() {
        return jawaban_kosong;
    }

    public void setJawaban_kosong(int jawaban_kosong) {
        this.jawaban_kosong = jawaban_kosong;
    }

    /**
     * Nothing in this class ties the Integer keys of jawabanModels to positions or ids in
     * soallist, so whatever fills both must keep them consistent before the result is posted.
     */
    public static class SoalJawab {

        List<Random50List> soallist;

        Map<Integer, JawabanModel> jawabanModels;

        public List<Random50List> getSoallist() {
            return soallist;
        }

        public void setSoallist(List<Random50List> soallist) {
            this.soallist = soallist;
        }

        public Map<Integer, JawabanModel> getJawabanModels() {
            return jawabanModels;
        }

        public void setJawabanModels(Map<Integer, JawabanModel> jawabanModels) {
            this.jawabanModels = jawabanModels;
        }
    }

}
