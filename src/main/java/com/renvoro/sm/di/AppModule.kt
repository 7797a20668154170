/*
 * Dagger module that provides app-wide singletons and pulls in ViewModelModule. It supplies a
 * Retrofit API service built on one shared OkHttpClient, one Room database with the two DAOs taken
 * from it, the app's SharedPreferences and a ResponseHandler. Because every provider is
 * @Singleton, each consumer receives the same instance within the component.
 */
package com.renvoro.sm.di

import android.content.Context
import android.content.SharedPreferences
import androidx.room.Room
import com.renvoro.sm.db.AppDatabase
import com.renvoro.sm.db.DB_NAME
import com.renvoro.sm.db.ImageDAO
import com.renvoro.sm.db.ScanDAO
import com.renvoro.sm.network.APIInterface
import com.renvoro.sm.repository.utils.ResponseHandler
import com.renvoro.sm.util.PreferenceHelper
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Manages the application-wide dependencies for the app.
 */

@Module(includes = [ViewModelModule::class])
class AppModule {

    @Singleton
    @Provides
    fun provideService(context : Context, okHttpClient: OkHttpClient): APIInterface {
        // Relative endpoint paths in APIInterface resolve against this base URL, and Gson converts
        // request and response bodies.
        return Retrofit.Builder()
            .baseUrl("https://localhost/")
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build().create(APIInterface::class.java)
    }

    @Singleton
    @Provides
    fun provideDb(applicationContext: Context): AppDatabase {
        // Built once under DB_NAME; the DAO providers below read from this instance, so both DAOs
        // share one database.
        return Room
                .databaseBuilder(applicationContext,
                        AppDatabase::class.java, DB_NAME).build()
    }

    @Singleton
    @Provides
    fun provideScanDao(db: AppDatabase): ScanDAO {
        return db.scanDao()
    }

    @Singleton
    @Provides
    fun provideImageDao(db: AppDatabase): ImageDAO {
        return db.imageDao()
    }

    @Singleton
    @Provides
    fun provideISMPreferences(context: Context): SharedPreferences {
        // with(PreferenceHelper) brings the ismPreferences extension into scope for the context.
        return with(PreferenceHelper) { context.ismPreferences() }
    }

    @Singleton
    @Provides
    fun provideResponseHandler(): ResponseHandler {
        return ResponseHandler()
    }

    @Singleton
    @Provides
    fun provideOkHttpClient(): OkHttpClient {
        val logging = HttpLoggingInterceptor()
        // At Level.NONE the interceptor passes requests through without logging anything.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE)

        val okHttpBuilder = OkHttpClient.Builder()
        okHttpBuilder.run {
            // Connect, read and write each time out after 30 seconds.
            connectTimeout(30, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
            writeTimeout(30, TimeUnit.SECONDS)
            addInterceptor(logging)
        }
        return okHttpBuilder.build()
    }
}
