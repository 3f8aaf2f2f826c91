/*
 * Mutable holder for one statistic history entry, made of four String values: ket, score, id and
 * date. The constructor sets all four at once, and each can later be read or replaced through its
 * own getter and setter. Score and date are kept as plain text, so any numeric or date handling is
 * up to the caller.
 */
package com.zalravel.data;

public class StatisticHistoryModel {
    private String ketHistory_statistic;
    private String scoreHistory_statistic;
    private String idHistory_statistic;
    private String dateHIstory_statistic;

    /**
     * All four parameters are Strings in the order ket, score, id, date, so swapping two arguments
     * still compiles but stores values in the wrong fields.
     */
    public StatisticHistoryModel(String ketHistory_statistic,String scoreHistory_statistic,String idHistory_statistic,String dateHIstory_statistic){
        this.ketHistory_statistic=ketHistory_statistic;
        this.scoreHistory_statistic=scoreHistory_statistic;
        this.idHistory_statistic=idHistory_statistic;
        this.dateHIstory_statistic=dateHIstory_statistic;
    }

    public String getKetHistory_statistic() {
        return ketHistory_statistic;
    }

    public String getScoreHistory_statistic() {
        return scoreHistory_statistic;
    }

    public String getIdHistory_statistic() {
        return idHistory_statistic;
    }

    public String getDateHIstory_statistic() {
        return dateHIstory_statistic;
    }

    public void setKetHistory_statistic(String ketHistory_statistic) {
        this.ketHistory_statistic = ketHistory_statistic;
    }

    public void setScoreHistory_statistic(String scoreHistory_statistic) {
        this.scoreHistory_statistic = scoreHistory_statistic;
    }

    public void setIdHistory_statistic(String idHistory_statistic) {
        this.idHistory_statistic = idHistory_statistic;
    }

    public void setDateHIstory_statistic(String dateHIstory_statistic) {
        this.dateHIstory_statistic = dateHIstory_statistic;
    }
}
