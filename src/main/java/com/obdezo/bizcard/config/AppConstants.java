package com.obdezo.bizcard.config;

/**
 * 앱 공통 상수. userAgent 는 IntroActivity 가 기기 정보를 덧붙여 완성하고, 웹뷰와 통신 헤더가 사용한다.
 */
public class AppConstants {
    /**
     * Not final: the intro screen completes it at run time, and later readers see the completed
     * value.
     */
    public static String userAgent = "BizCard";
}
