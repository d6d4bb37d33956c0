/*
 * Retrofit declaration of the account-creation request: a POST of the request body, serialized as
 * JSON, to the users path, with the reply parsed into CreateAccountResponse.
 */
package com.obrevel.smartsuite.network;

import com.obrevel.smartsuite.models.CreateAccountRequest;
import com.obrevel.smartsuite.models.CreateAccountResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AccountInterface {
    @POST(AccountWsMethods.CREATE_ACCOUNT_WS)
    Call<CreateAccountResponse> createAccount(@Body CreateAccountRequest request);
}
