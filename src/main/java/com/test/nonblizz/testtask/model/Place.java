/*
 * A plain bean of five fields with getters and setters and no logic of its own. SugarRecord
 * supplies the id and the save, find, findById and count calls the tests use.
 */
package com.test.nonblizz.testtask.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.orm.SugarRecord;
import com.orm.dsl.Column;

import java.io.Serializable;

/**
 * One stored place. Read by Jackson from the server's JSON and stored by Sugar ORM; the
 * longtitude field is kept in the LONGITUDE column, which the map's marker query reads.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Place extends SugarRecord implements Serializable {

    /**
     * The row text in PlacesListAdapter; MapTest finds places through this field's TEXT column.
     */
    private String text;
    private double latitude;
    @Column(name = "LONGITUDE")
    private double longtitude;
    /**
     * Image reference: EditTest expects a picked content Uri's string here, and null while no pick
     * has been accepted.
     */
    private String image;
    /**
     * Kept as text, not a date: EditTest writes "Sat Jun 13 12:00:00 +0300 2015" here, and the
     * edit screen's DatePicker reads it back as year 2015, month 5 (zero-based June), day 13.
     */
    private String lastVisited;

    /**
     * Jackson and Sugar both build instances through this no-argument constructor.
     */
    public Place() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(double longtitude) {
        this.longtitude = longtitude;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLastVisited() {
        return lastVisited;
    }

    public void setLastVisited(String lastVisited) {
        this.lastVisited = lastVisited;
    }
}
