package com.zalravel.Model;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of soal/historyujian. Serializable because it travels as the "data" Intent extra.
 */
public class HistoryUjianRes implements Serializable {
    String label;
    String created_at;
    int jawaban_benar;
    int jawaban_salah;
    int jawaban_kosong;
    String status;
    float score;
    SoalJawab soal_jawab;

    public String getLabel() {
        return label;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getJawaban_benar() {
        return jawaban_benar;
    }

    public int getJawaban_salah() {
        return jawaban_salah;
    }

    public int getJawaban_kosong() {
        return jawaban_kosong;
    }

    public String getStatus() {
        return status;
    }

    public float getScore() {
        return score;
    }

    public SoalJawab getSoal_jawab() {
        return soal_jawab;
    }

    public void setSoal_jawab(SoalJawab soal_jawab) {
        this.soal_jawab = soal_jawab;
    }

    /**
     * The answered questions and their answers, in the same order. Unlike HasilModel.SoalJawab,
     * jawabanModels is read as a JSON array.
     */
    public static class SoalJawab implements Serializable {
        List<Random50List> soallist;
        List<JawabanModel> jawabanModels;

        public List<Random50List> getSoalList() {
            return soallist;
        }

        public void setSoalList(List<Random50List> soallist) {
            this.soallist = soallist;
        }

        public List<JawabanModel> getJawabanModels() {
            return jawabanModels;
        }

        public void setJawabanModels(List<JawabanModel> jawabanModels) {
            this.jawabanModels = jawabanModels;
        }
    }
}
