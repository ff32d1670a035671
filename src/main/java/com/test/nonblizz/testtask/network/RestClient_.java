/*
 * Implements RestClient with Spring's RestTemplate: the constructor sets the base URL and a
 * Jackson-only converter list, and preloadPlaces sends a GET and returns the decoded body.
 */
package com.test.nonblizz.testtask.network;

import android.content.Context;

import com.test.nonblizz.testtask.model.Places;

import org.springframework.http.HttpMethod;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class RestClient_
    implements RestClient
{

    private String rootUrl;
    private RestTemplate restTemplate;

    public RestClient_(Context context) {
        rootUrl = "http://places.example/files";
        restTemplate = new RestTemplate();
        // Clearing the list first leaves Jackson as the only converter, so responses are read only
        // as JSON.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
    }

    @Override
    public Places preloadPlaces() {
        // The path is appended to rootUrl, and a null request entity means no body or extra
        // headers are sent.
        return restTemplate.exchange(rootUrl.concat("/android-middle-level-data.json"), HttpMethod.GET, null, Places.class).getBody();
    }

}
