/*
 * Builds the JSON, settings and HTTP stack, then the Realm-backed repositories and the use cases
 * over them. One Gson feeds three Retrofit services. UserCredentialProvider is built on the
 * service that has no authorization interceptor, while the other two services use the provider in
 * their interceptors and authenticator. RestClient wraps those two authorized services as
 * ClientApi, which the client-configuration and voucher use cases depend on. Most providers are
 * singletons, so each OkHttp client lives as long as the graph.
 */
package com.landavik.di.modules;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.landavik.application.AppConfig;
import com.landavik.application.AppRepository;
import com.landavik.application.SharedPreferencesAppRepository;
import com.landavik.booking.ClientConfigUseCase;
import com.landavik.booking.repository.BookingRepository;
import com.landavik.booking.repository.RealmBasedBookingRepository;
import com.landavik.booking.repository.RealmClientConfigRepository;
import com.landavik.network.ApiClientInterceptor;
import com.landavik.network.ApiClientInterface;
import com.landavik.network.ApiTransformer;
import com.landavik.network.ClientApi;
import com.landavik.network.CoreApiClientInterface;
import com.landavik.network.CoreAuthClientInterface;
import com.landavik.network.CoreClientInterceptor;
import com.landavik.network.RestClient;
import com.landavik.network.UserCredentialProvider;
import com.landavik.network.UserCredentialProviderImpl;
import com.landavik.network.authentication.AuthorizationInterceptor;
import com.landavik.network.authentication.RefreshTokenAuthenticator;
import com.landavik.network.booking.transformer.BookingTransformer;
import com.landavik.network.booking.transformer.TripCalculationTransformer;
import com.landavik.payment.CustomFieldsUseCase;
import com.landavik.payment.CustomFieldsUseCaseImpl;
import com.landavik.pushnotifications.PushProvider;
import com.landavik.pushnotifications.PushTokenStore;
import com.landavik.realm.RealmSupplier;
import com.landavik.user.ClientConfigUseCaseImpl;
import com.landavik.util.DateUtil;
import com.landavik.util.LocaleHelper;
import com.landavik.vouchers.repositoty.VoucherRealmRepository;
import com.landavik.vouchers.repositoty.VoucherRepository;
import com.landavik.vouchers.usecase.VoucherUseCase;
import com.landavik.vouchers.usecase.VoucherUseCaseImplementation;

import org.joda.time.DateTime;

import javax.inject.Named;
import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The REST clients and the stores behind them. The client API and the core API each get their
 * own OkHttp client: the client API with its interceptor, authorization and token refresh; the
 * core API with authorization; token refresh itself goes out without authorization. Their hosts
 * come from AppConfig, the paths from the Retrofit interfaces.
 */
@Module
public class NetworkModule {

    @Provides
    @Singleton
    static Gson provideGson() {
        // Only a deserializer is registered: DateTime strings from the API are parsed by
        // DateUtil.createFromApi, but this adapter does not cover writing a DateTime. Gson's tree
        // adapter returns null for a JSON null before the lambda is called.
        return new GsonBuilder()
            .registerTypeAdapter(DateTime.class, (JsonDeserializer<DateTime>) (json, type, context) ->
                DateUtil.createFromApi(json.getAsString()))
            .create();
    }

    @Provides
    @Singleton
    static AppRepository provideAppRepository(Context context) {
        // The Context is the application, from AppModule, so the preferences belong to the app and
        // not to any one screen.
        return new SharedPreferencesAppRepository(context);
    }

    @Provides
    @Singleton
    static AppConfig provideAppConfig(Context context, AppRepository appRepository) {
        // AppConfig reads from both the context and the stored settings. The three services below
        // take their base URLs from it.
        return new AppConfig(context, appRepository);
    }

    @Provides
    @Singleton
    static UserCredentialProvider provideUserCredentialProvider(AppRepository appRepository,
                                                                CoreAuthClientInterface coreAuthClientInterface,
                                                                ApiTransformer apiTransformer) {
        // This provider is built on CoreAuthClientInterface, the service without authorization.
        // Giving it an authorized service would make Dagger report a dependency cycle, because
        // AuthorizationInterceptor and RefreshTokenAuthenticator need this provider.
        return new UserCredentialProviderImpl(appRepository, coreAuthClientInterface, apiTransformer);
    }

    @Provides
    @Singleton
    static ApiClientInterface provideApiClientInterface(AppConfig appConfig, Gson gson, UserCredentialProvider credentialProvider) {
        // Application interceptors run in the order they are added, so ApiClientInterceptor's
        // changes are in place before AuthorizationInterceptor sees the request. OkHttp calls the
        // authenticator on a 401 response, and the authenticator may return a request to retry.
        OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new ApiClientInterceptor(new LocaleHelper(), appConfig))
            .addInterceptor(new AuthorizationInterceptor(credentialProvider))
            .authenticator(new RefreshTokenAuthenticator(credentialProvider))
            .build();
        // The base URL is read once, when this singleton is created. A later change in AppConfig
        // does not reach this Retrofit instance.
        return retrofit(appConfig.getClientApiBaseUrl(), client, gson).create(ApiClientInterface.class);
    }

    @Provides
    @Singleton
    static CoreApiClientInterface provideCoreApiClientInterface(AppConfig appConfig, Gson gson, UserCredentialProvider credentialProvider) {
        // There is no authenticator, so a 401 from the core API goes back to the caller without
        // any token refresh.
        OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new CoreClientInterceptor(appConfig))
            .addInterceptor(new AuthorizationInterceptor(credentialProvider))
            .build();
        return retrofit(appConfig.getCoreClientApiBaseUrl(), client, gson).create(CoreApiClientInterface.class);
    }

    @Provides
    @Singleton
    static CoreAuthClientInterface provideCoreAuthClientInterface(AppConfig appConfig, Gson gson) {
        OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new CoreClientInterceptor(appConfig))
            .build();
        // This uses the same host as the core API, but it carries only CoreClientInterceptor.
        return retrofit(appConfig.getCoreClientApiBaseUrl(), client, gson).create(CoreAuthClientInterface.class);
    }

    private static Retrofit retrofit(String baseUrl, OkHttpClient client, Gson gson) {
        // Retrofit rejects a base URL whose path does not end in '/', so a bad host from AppConfig
        // fails here, on first injection. The RxJava 2 adapter lets service methods return Rx
        // types.
        return new Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build();
    }

    @Provides
    @Singleton
    static ClientApi provideClientApi(ApiClientInterface apiClientInterface,
                                      CoreApiClientInterface coreApiClientInterface,
                                      ApiTransformer apiTransformer,
                                      Gson gson,
                                      CustomFieldsUseCase customFieldsUseCase,
                                      PushProvider pushProvider) {
        // The transformers receive the same Gson, with its DateTime adapter.
        return new RestClient(apiClientInterface, coreApiClientInterface, apiTransformer,
            new BookingTransformer(gson, customFieldsUseCase), new TripCalculationTransformer(gson), pushProvider);
    }

    @Provides
    static CustomFieldsUseCase provideCustomFieldsUseCase() {
        // Unscoped: every injection of CustomFieldsUseCase, including the one BookingTransformer
        // gets above, creates a new CustomFieldsUseCaseImpl.
        return new CustomFieldsUseCaseImpl();
    }

    /**
     * The token the push service last gave PushMessagingService.
     */
    @Provides
    static PushProvider providePushProvider(Context context) {
        // Unscoped, so every injection gets a new PushTokenStore over the application context.
        return new PushTokenStore(context);
    }

    @Provides
    @Singleton
    static RealmSupplier provideRealmSupplier() {
        // One RealmSupplier serves the booking, client configuration and voucher repositories
        // below.
        return new RealmSupplier();
    }

    @Provides
    @Singleton
    static BookingRepository provideBookingRepository(RealmSupplier realmSupplier) {
        return new RealmBasedBookingRepository(realmSupplier);
    }

    @Provides
    @Singleton
    static RealmClientConfigRepository provideClientConfigRepository(RealmSupplier realmSupplier) {
        return new RealmClientConfigRepository(realmSupplier);
    }

    @Provides
    @Singleton
    static ClientConfigUseCase provideClientConfigUseCase(RealmClientConfigRepository repository, ClientApi clientApi) {
        // Because this depends on ClientApi, creating it builds the whole authorized network
        // stack.
        return new ClientConfigUseCaseImpl(repository, clientApi);
    }

    @Provides
    @Singleton
    static VoucherRepository provideVoucherRepository(RealmSupplier realmSupplier) {
        return new VoucherRealmRepository(realmSupplier);
    }

    @Provides
    @Singleton
    static VoucherUseCase provideVoucherUseCase(ClientApi clientApi, VoucherRepository voucherRepository) {
        // The voucher use case combines the remote API with the Realm-backed voucher store.
        return new VoucherUseCaseImplementation(clientApi, voucherRepository);
    }
}
