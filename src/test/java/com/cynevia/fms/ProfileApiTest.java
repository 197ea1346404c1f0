/*
 * Calls the profile update endpoints through the app's Retrofit Api with no screen involved, first
 * as plain form fields, then as multipart with an image. Each reply's first data entry must echo
 * the new name, and a reply with an image must also carry a profile value. An update for user id
 * "0" must return status 0.
 */
package com.cynevia.fms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.cynevia.fms.ResponseModel.LoginModule.LoginDataModel;
import com.cynevia.fms.ResponseModel.LoginModule.LoginResModel;
import com.cynevia.fms.Utils.Api;
import com.cynevia.fms.Utils.RetrofitClient;

import org.junit.Test;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** No screen updates a profile yet, so this job is tried through the app's Api alone. */
public class ProfileApiTest extends AppTestCase {

    @Test
    public void updateProfileWithAndWithoutImage() throws Exception {
        int n = unique();
        // The logged-in user's id is the target of both updates.
        String id = logIn("79000" + n).getUserid();
        Api api = RetrofitClient.getInstance().getApi();

        LoginDataModel plain = api.updateProfilewithoutImage("updateprofile", id, "New Name", "new" + n + "@mail.com", "79000" + n, "5 Bay Rd")
                .execute().body().getData().get(0);
        assertEquals("New Name", plain.getName());
        assertEquals("5 Bay Rd", plain.getAddress());

        MediaType text = MediaType.parse("text/plain");
        File file = ProviderScreensTest.picture();
        // Each text field goes as a text/plain part, and the picture goes under the part name
        // "profile".
        LoginDataModel withImage = api.updateProfilewithImage(RequestBody.create(text, "updateprofile"), RequestBody.create(text, id),
                RequestBody.create(text, "Newer Name"), RequestBody.create(text, "new" + n + "@mail.com"), RequestBody.create(text, "79000" + n),
                RequestBody.create(text, "5 Bay Rd"),
                MultipartBody.Part.createFormData("profile", file.getName(), RequestBody.create(MediaType.parse("image/*"), file)))
                .execute().body().getData().get(0);
        assertEquals("Newer Name", withImage.getName());
        assertNotNull(withImage.getProfile());

        // Only the status is read here, not the data list.
        LoginResModel unknown = api.updateProfilewithoutImage("updateprofile", "0", "X", "x@mail.com", "1", "Y").execute().body();
        assertEquals(0, unknown.getStatus());
    }
}
