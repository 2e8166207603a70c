package com.zendenex.konkoor.Service;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class KonkoorProvider {

    private KonkoorService konkoorService;

    public KonkoorService getKonkoorService() {
        return konkoorService;
    }

    public void setKonkoorService(KonkoorService konkoorService) {
        this.konkoorService = konkoorService;
    }

    public KonkoorProvider() {

        // The base URL must end in "/". Retrofit rejects it otherwise, and paths such as
        // "login.php" resolve against it. Each new provider builds its own Retrofit instance.
        // The system property konkoor.base_url points runs and tests at another server.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(System.getProperty("konkoor.base_url", "https://quizserver.example/api/"))
                .addConverterFactory(GsonConverterFactory.create()).build();
        konkoorService = retrofit.create(KonkoorService.class);

    }
}
