/*
 * Declares, through AndroidAnnotations, a REST client whose single GET call fetches the places
 * JSON under the root URL and decodes it into Places with Jackson.
 */
package com.test.nonblizz.testtask.network;

import com.test.nonblizz.testtask.model.Places;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;

@Rest(rootUrl = "http://places.example/files",
        converters = MappingJackson2HttpMessageConverter.class)
public interface RestClient {

    @Get("/android-middle-level-data.json")
    Places preloadPlaces();

}
