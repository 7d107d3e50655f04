package com.evdavan.sleepanalyzer.bean;

/**
 * One row of the Sleep_Note table: the id the database assigns and the note's title.
 */
public class Sleep_Note_Bean {

    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "Sleep_Note_Bean [id=" + id + ", title=" + title + "]";
    }
}
