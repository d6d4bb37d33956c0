/*
 * Sign-up form data sent as JSON with lowercase keys, plus a static check that shows the first
 * problem on a MessageView and returns whether the request may be sent. The checks run in a fixed
 * order: all fields filled, passwords matching, email valid, then password strength.
 */
package com.obrevel.smartsuite.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.utils.ValidationUtil;
import com.obrevel.smartsuite.view.common.MessageView;

public class CreateAccountRequest {
    @Expose
    @SerializedName("name")
    private String firstName;

    @Expose
    @SerializedName("surname")
    private String surname;

    @Expose
    @SerializedName("emailAddress")
    private String emailAddress;

    @Expose
    @SerializedName("password")
    private String password;

    /**
     * Transient and not exposed, so the confirmation is left out of the JSON body and serves only
     * the match check.
     */
    @Expose(serialize = false, deserialize = false)
    private transient String confirmPassword;

    public CreateAccountRequest(String firstName, String surname, String emailAddress, String password, String confirmPassword) {
        this.firstName = firstName;
        this.surname = surname;
        this.emailAddress = emailAddress;
        this.password = password;
        this.confirmPassword = confirmPassword;
    }

    public static boolean Validate(MessageView messageView, CreateAccountRequest createAccountRequest) {
        // Every field must be non-empty before the other checks run; if any is empty, a single
        // "all fields required" message is shown and false is returned.
        if (!createAccountRequest.firstName.isEmpty() && !createAccountRequest.surname.isEmpty() && !createAccountRequest.emailAddress.isEmpty() && !createAccountRequest.password.isEmpty() && !createAccountRequest.confirmPassword.isEmpty()) {
            if (!createAccountRequest.password.equals(createAccountRequest.confirmPassword)) {
                messageView.showMessage(R.string.passwords_do_not_match);
                return false;
            }
            if (!ValidationUtil.isValidEmail(createAccountRequest.emailAddress)) {
                messageView.showMessage(R.string.invalid_email);
                return false;
            }
            // The strength rule is applied to confirmPassword, which by this point equals password
            // because the match check above has passed.
            if (!ValidationUtil.isValidPassword(createAccountRequest.confirmPassword)) {
                messageView.showAlert(R.string.create_account_fail_title, R.string.create_account_weak_password);
                return false;
            }

            return true;
        } else {
            messageView.showMessage(R.string.all_fields_required_description);
        }
        return false;
    }
}
