/*
 * Jackson target for a JSON object holding a "places" array; any other keys are skipped.
 */
package com.test.nonblizz.testtask.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Places {

    /**
     * Stays null if the key is absent from the JSON.
     */
    @JsonProperty("places")
    List<Place> places;

    public List<Place> getPlaces() {
        return places;
    }

}
