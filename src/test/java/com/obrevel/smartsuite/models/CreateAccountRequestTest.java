/*
 * Checks CreateAccountRequest.Validate, which reports at most one problem per call through a
 * MessageView. Also checks the ValidationUtil password and email rules. A recording MessageView
 * turns each message or alert into a string, and validate returns that string or "valid".
 */
package com.obrevel.smartsuite.models;

import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.utils.ValidationUtil;
import com.obrevel.smartsuite.view.common.MessageView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The sign-up form's checks and the field rules they use. */
public class CreateAccountRequestTest {

    /** Records what Validate showed: "message <id>" or "alert <title> <message>". */
    private final List<String> shown = new ArrayList<>();

    /**
     * An anonymous MessageView that only records its calls, so no screen is needed.
     */
    private final MessageView view = new MessageView() {
        @Override
        public void showAlert(int title, int message) {
            shown.add("alert " + title + " " + message);
        }

        @Override
        public void showMessage(int string) {
            shown.add("message " + string);
        }
    };

    private String validate(String first, String last, String email, String password, String confirm) {
        shown.clear();
        boolean valid = CreateAccountRequest.Validate(view, new CreateAccountRequest(first, last, email, password, confirm));
        // On failure exactly one thing must have been shown, and on success nothing, so a second
        // message for the same form fails the test.
        assertEquals(valid ? 0 : 1, shown.size());
        return valid ? "valid" : shown.get(0);
    }

    @Test
    public void validateShowsTheFirstFailingCheck() {
        // Each field left empty, one at a time, gives the same all-fields-required message.
        String required = "message " + R.string.all_fields_required_description;
        assertEquals(required, validate("", "Byron", "ada@example.com", "Engine1843", "Engine1843"));
        assertEquals(required, validate("Ada", "", "ada@example.com", "Engine1843", "Engine1843"));
        assertEquals(required, validate("Ada", "Byron", "", "Engine1843", "Engine1843"));
        assertEquals(required, validate("Ada", "Byron", "ada@example.com", "", "Engine1843"));
        assertEquals(required, validate("Ada", "Byron", "ada@example.com", "Engine1843", ""));

        // The passwords are compared before the email is looked at.
        assertEquals("message " + R.string.passwords_do_not_match,
                validate("Ada", "Byron", "ada.example.com", "Engine1843", "Engine1844"));
        // Once the passwords match, the malformed address is the next thing caught.
        assertEquals("message " + R.string.invalid_email,
                validate("Ada", "Byron", "ada.example.com", "Engine1843", "Engine1843"));
        // A password with no upper-case letter passes every earlier check and is rejected last. It
        // is shown as an alert with a title, not as a plain message.
        assertEquals("alert " + R.string.create_account_fail_title + " " + R.string.create_account_weak_password,
                validate("Ada", "Byron", "ada@example.com", "engine1843", "engine1843"));

        assertEquals("valid", validate("Ada", "Byron", "ada@example.com", "Engine1843", "Engine1843"));
    }

    @Test
    public void strongPasswordHasEightCharactersWithUpperLowerAndDigit() {
        // "Desk2019" has eight characters with an upper-case letter, a lower-case letter and a
        // digit. Each false case lacks one of these: it has seven characters, no upper case, no
        // lower case, no digit, or is null.
        assertTrue(ValidationUtil.isValidPassword("Desk2019"));
        assertFalse(ValidationUtil.isValidPassword("Desk201"));
        assertFalse(ValidationUtil.isValidPassword("desk2019"));
        assertFalse(ValidationUtil.isValidPassword("DESK2019"));
        assertFalse(ValidationUtil.isValidPassword("DeskDesk"));
        assertFalse(ValidationUtil.isValidPassword(null));
    }

    @Test
    public void emailNeedsNameAtDomain() {
        // An address needs a name, an @ and a domain, with no spaces. "sam@" lacks the domain, and
        // null is refused.
        assertTrue(ValidationUtil.isValidEmail("sam.jones@office.example.com"));
        assertFalse(ValidationUtil.isValidEmail("sam.jones"));
        assertFalse(ValidationUtil.isValidEmail("sam@"));
        assertFalse(ValidationUtil.isValidEmail("sam jones@example.com"));
        assertFalse(ValidationUtil.isValidEmail(null));
    }
}
