/*
 * Mutable holder for a notification's judul, description and int gambar; the constructor sets all
 * three together, and each one can then be read and replaced on its own through its getter and
 * setter, with no checks on any value.
 */
package com.zalravel.data;

public class NotificationModel {
    private String judul;
    private String description;
    private int gambar;
    public NotificationModel(String judul, String description,int gambar){
        this.judul=judul;
        this.description=description;
        this.gambar=gambar;
    }

    public String getJudul() {
        return judul;
    }

    public String getDescription() {
        return description;
    }

    public int getGambar() {
        return gambar;
    }

    public void setJudul(String judul) {
        this.judul = judul;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGambar(int gambar) {
        this.gambar = gambar;
    }
}
