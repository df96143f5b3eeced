/*
 * Maps a category code string to a hex color string for display. Several codes share a color, and
 * any code not listed gets one fixed default.
 */
package com.obdezo.bizcard.common.util;

public class CategoryColors {
    // 상세 카테고리 지정후 색상 리턴
    public static String getColorForCode(String code){
        String color;

        // A switch on a String calls hashCode on it, so a null code throws NullPointerException
        // instead of reaching the default case.
        switch (code){
            case "30000021":color ="#1063a2";break;
            case "30000065":color ="#14559b";break;
            case "30000064":color ="#d35b5b";break;
            case "30000010":color ="#22a6a6";break;
            case "30000068":
                color ="#f7da13";break;
            case "30000066":color ="#22a6a6";break;
            case "30000069":color ="#386d96";break;
            case "30000070":color ="#2683da";break;
            case "30000001":color ="#f7da13";break;
            case "30000003":color ="#3f3f3f";break;
            case "30000002":color ="#052838";break;
            case "30000008":color ="#386d96";break;
            case "30000015":color ="#22a6a6";break;
            case "30000006":color ="#ea7075";break;
            case "30000060":color ="#1c95cb";break;
            case "30000061":color ="#007cac";break;
            case "30000062":color ="#a5252a";break;
            case "30000063":color ="#06415e";break;
            case "30000067":color ="#1063a2";break;
            case "30000017":color ="#cf252d";break;
            case "30000019":color ="#cf252d";break;
            case "30000018":color ="#14559b";break;
            case "30000016":color ="#2683da";break;
            default : color = "#afafaf";break;
        }

        return color;
    }
}
