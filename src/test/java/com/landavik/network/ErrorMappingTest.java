/*
 * Checks how ClientApi maps the server's error answers to the app's exceptions and events, with
 * each test provoking one kind of answer. A failed login, a duplicate email on update and an
 * unknown campaign code each must surface as their own exception type. A second verification
 * request must reach a different handler method than the first.
 */
package com.landavik.network;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.landavik.discount.InvalidCampaignCodeException;
import com.landavik.login.InvalidCredentialsException;
import com.landavik.login.InvalidUsernameException;
import com.landavik.network.models.UserAuthCredentials;
import com.landavik.user.RegisterDuplicateEmailException;
import com.landavik.user.UserEntity;

import org.junit.Test;

import static org.junit.Assert.*;

public class ErrorMappingTest extends ServerTestBase {

    @Test
    public void unauthorisedIsTheExceptionItsWarningNames() throws Exception {
        // An unknown account and a wrong password for a known account must give two different
        // exceptions.
        await(clientApi.getUserAuthCredentials(new UserAuthCredentials("nobody@landavik.no", "demo1234", "t", "c")))
            .assertError(InvalidUsernameException.class);
        await(clientApi.getUserAuthCredentials(new UserAuthCredentials("demo@landavik.no", "wrong", "t", "c")))
            .assertError(InvalidCredentialsException.class);
    }

    @Test
    public void conflictWithDuplicateEmailWarning() throws Exception {
        // A second account is created and logged in, so its user can be updated to the email the
        // first account already holds.
        int id = server.addAccount("kari@landavik.no", "kari1234", "Kari", "Nordmann");
        login("kari@landavik.no", "kari1234");
        UserEntity user = new UserEntity();
        user.setId(id);
        user.setEmailAddress("demo@landavik.no");
        await(clientApi.updateUser(user)
            .toSingleDefault(true)).assertError(RegisterDuplicateEmailException.class);
    }

    @Test
    public void notAcceptableStatusWhateverTheWarning() throws Exception {
        login("demo@landavik.no", "demo1234");
        await(clientApi.activateDiscount("NOSUCHCODE").toSingleDefault(true)).assertError(InvalidCampaignCodeException.class);
    }

    @Test
    public void quotaWarningCarriesItsBodyToTheHandler() throws Exception {
        Phonenumber.PhoneNumber phone = PhoneNumberUtil.getInstance().parse("+4798765432", null);
        // The same number is sent for verification twice: the first request must reach onResult
        // and the repeat onQuotaExceeded.
        assertEquals("onResult", handled(result(clientApi.requestUserVerification(phone)), UserVerificationHandler.class)[0]);
        assertEquals("onQuotaExceeded", handled(result(clientApi.requestUserVerification(phone)), UserVerificationHandler.class)[0]);
    }
}
