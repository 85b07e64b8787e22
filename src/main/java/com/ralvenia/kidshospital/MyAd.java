package com.ralvenia.kidshospital;

/**
 * One house ad from the ads JSON: the advertised app's package and its banner and large image
 * URLs. The rectangle image is read from the JSON but nothing shows it, so it is not kept.
 */
public class MyAd {

    private final String packageName;
    private final String bannerImg;
    private final String largeImg;

    public MyAd(String packageName, String bannerImg, String largeImg, String rectImg) {
        this.packageName = packageName;
        this.bannerImg = bannerImg;
        this.largeImg = largeImg;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getBannerImg() {
        return bannerImg;
    }

    public String getLargeImg() {
        return largeImg;
    }
}
