/*
 * Response of soal/categorysoal/{id}: a list of child QuestionCategoryModel entries plus a
 * question list of the same Random50List type that the soal/50 and soal/select calls use. As a
 * Serializable, both element types must be serializable too.
 */
package com.zalravel.Model;

import java.io.Serializable;
import java.util.List;

public class SoalByCategory implements Serializable {
    List<QuestionCategoryModel> child_category;
    List<Random50List> soal;

    public List<QuestionCategoryModel> getChild_category() {
        return child_category;
    }

    public void setChild_category(List<QuestionCategoryModel> child_category) {
        this.child_category = child_category;
    }

    public List<Random50List> getSoal() {
        return soal;
    }

    public void setSoal(List<Random50List> soal) {
        this.soal = soal;
    }

}
