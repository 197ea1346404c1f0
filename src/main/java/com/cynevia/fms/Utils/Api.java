/*
 * Declares the Retrofit endpoints the app uses to talk to its server. Every call is a POST to the
 * same api.php path, and the server tells operations apart by the value sent in the method field,
 * so each caller must pass the right method string. Text-only requests are sent form-url-encoded
 * with @Field, while requests carrying a picture use @Multipart with RequestBody parts plus one
 * MultipartBody.Part file. Each method returns a Retrofit Call that the caller must execute or
 * enqueue, and the reply body is mapped onto the named response model.
 */
package com.cynevia.fms.Utils;

import com.cynevia.fms.ResponseModel.CategogyModule.CategogyModel;
import com.cynevia.fms.ResponseModel.GetImageModule.GetImageModel;
import com.cynevia.fms.ResponseModel.KmsModule.KmsModel;
import com.cynevia.fms.ResponseModel.LoginModule.LoginResModel;
import com.cynevia.fms.ResponseModel.ReportModule.ReportModel;
import com.cynevia.fms.ResponseModel.ServiceProviderDetailsModule.ServiceProviderDetailsModel;
import com.cynevia.fms.ResponseModel.ServiceProviderHomeModule.ServiceProviderHomeModel;
import com.cynevia.fms.ResponseModel.ServiceProviderModule.ServiceProvicerModel;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface Api {

    /**
     * Registration with no upload: the profile value travels as an ordinary form field rather than
     * as a file part.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<LoginResModel> userWithoutImageregister(
            @Field("method") String method,
            @Field("name") String name,
            @Field("email") String Email,
            @Field("phone") String Phone,
            @Field("address") String address,
            @Field("password") String Password,
            @Field("profile") String Profile
    );

    //////login
    @FormUrlEncoded
    @POST("api.php")
    Call<LoginResModel> userlogin(
            @Field("method") String method,
            @Field("username") String username,
            @Field("password") String password
    );

    /**
     * Sends only the email with its method value, and the reply comes back in the same response
     * model as login.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<LoginResModel> checkEmail(
            @Field("method") String method,
            @Field("email") String email
    );

    /**
     * Multipart variant of the provider save. The file part has no name in its annotation, so the
     * MultipartBody.Part passed in must carry its own form field name. The displayName argument is
     * sent under company_name.
     */
    @Multipart
    @POST("api.php")
    Call<ServiceProvicerModel> uploadServiceProviderwithImage(
            @Part("method")RequestBody method,
            @Part("name")RequestBody name,
            @Part("company_name")RequestBody displayName,
            @Part("description")RequestBody Description,
            @Part("opening_hours") RequestBody Opening_hours,
            @Part("address") RequestBody Address,
            @Part("phone") RequestBody Phone,
            @Part("email") RequestBody Email,
            @Part("latitude") RequestBody Latitude,
            @Part("longitude") RequestBody Longitude,
            @Part("service_category") RequestBody Service_category,
            @Part("service_limit") RequestBody Service_Limit,
            @Part MultipartBody.Part file,
            @Part("providerid") RequestBody Providerid
    );
    /**
     * Same fields as the multipart version, sent as plain form fields when there is no image to
     * upload.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<ServiceProvicerModel> uploadServiceProviderwithoutImage(
            @Field("method") String method,
            @Field("name") String name,
            @Field("company_name") String companyName,
            @Field("description") String description,
            @Field("opening_hours") String openingHours,
            @Field("address") String address,
            @Field("phone") String phone,
            @Field("email") String email,
            @Field("latitude") String latitude,
            @Field("longitude") String longitude,
            @Field("service_category") String service_category,
            @Field("service_limit") String service_limit,
            @Field("providerid") String providerid
    );
    /**
     * Takes only the method value; the server's category list is mapped onto CategogyModel.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<CategogyModel> getCategoryList(
            @Field("method") String method);

    /**
     * Distance, latitude and longitude are declared as strings, so callers format the numbers
     * themselves before the search is sent.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<ServiceProviderHomeModel> findServiceProvider(
            @Field("method") String method,
            @Field("userid") String user_id,
            @Field("category") String category,
            @Field("latitude") String latitude,
            @Field("longitude") String longitude,
            @Field("distance") String distance
    );

    /**
     * Looks up one provider by the id sent in the service field.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<ServiceProviderDetailsModel> getServiceProviderDetails(
            @Field("method") String method,
            @Field("service") String service_id
    );
    /**
     * Profile edit without a picture; like the multipart variant, it answers with the login
     * response model.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<LoginResModel> updateProfilewithoutImage(
            @Field("method") String method,
            @Field("userid") String user_id,
            @Field("name") String name,
            @Field("email") String email,
            @Field("phone") String phone,
            @Field("address") String address
            );
    /**
     * Profile edit with a picture; as in the provider upload, the file part must be built with its
     * own field name.
     */
    @Multipart
    @POST("api.php")
    Call<LoginResModel> updateProfilewithImage(
            @Part("method")RequestBody method,
            @Part("userid")RequestBody user_id,
            @Part("name")RequestBody name,
            @Part("email") RequestBody email,
            @Part("phone") RequestBody phone,
            @Part("address") RequestBody address,
            @Part MultipartBody.Part file
    );

    /**
     * Queries provider data by phone number and returns the same model as the provider save calls.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<ServiceProvicerModel> checkServiceProvider(
            @Field("method") String method,
            @Field("phone") String phone
    );
    /**
     * placeclosedown is a plain string field, so the server receives whatever text the caller
     * passes.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<ReportModel> report(
            @Field("method") String method,
            @Field("userid") String user_id,
            @Field("serviceprovider") String serviceprovider,
            @Field("phone") String phone,
            @Field("address") String address,
            @Field("placeclosedown") String placeclosedown,
            @Field("comments") String comments
    );
    /**
     * Takes nothing but the method value, and the reply maps onto KmsModel.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<KmsModel> getKms(
            @Field("method") String method
    );

    @FormUrlEncoded
    @POST("api.php")
    Call<GetImageModel> getImgUrl(
            @Field("method") String method
    );
}
