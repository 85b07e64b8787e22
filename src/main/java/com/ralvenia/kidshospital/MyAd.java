package com.ralvenia.kidshospital;

/**
 * One house ad from the ads JSON: the advertised app's package and its banner, large and
 * rectangle image URLs.
 */
public class MyAd {

    private final String packageName;
    private final String bannerImg;
    private final String largeImg;
    private final String rectImg;

    public MyAd(String packageName, String bannerImg, String largeImg, String rectImg) {
        this.packageName = packageName;
        this.bannerImg = bannerImg;
        this.largeImg = largeImg;
        this.rectImg = rectImg;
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
