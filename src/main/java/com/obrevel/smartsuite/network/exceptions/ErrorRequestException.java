/*
 * Exception that carries the Retrofit HTTP response of a failed request, which a handler reads
 * back through getResponse.
 */
package com.obrevel.smartsuite.network.exceptions;

import retrofit2.Response;

public class ErrorRequestException extends Exception{

    private Response mResponse;

    public ErrorRequestException(Response response) {
        this.mResponse = response;
    }

    public Response getResponse() {
        return mResponse;
    }
}
