/*
 * Looks up card metadata from the card_list.json asset. readCardListJson loads the file as UTF-8
 * text, and parseCardList turns each JSON object into a map of five string fields. findCardInfo
 * then scans those maps for a matching corp code and copies the fields into a CardInfo. Nothing is
 * cached, so each findCardInfo call reads and parses the asset again. getDrawableId turns a
 * drawable name into its resource id.
 */
package com.obdezo.bizcard.carouselview;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class CardListLoader {

    /**
     * These five names serve both as the JSON field names read from the asset and as the keys of
     * each parsed map.
     */
    private static String imageDescKey = "card_image_d";
    private static String imageNameKey = "card_image_n";
    private static String corpCodeKey = "card_corp_cd";
    private static String corpNameKey = "card_corp_nm";
    private static String bizCorKey = "card_biz_cor";

    private static ArrayList<HashMap<String, String>> parseCardList(Context context) {
        ArrayList<HashMap<String, String>> cardList = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(readCardListJson(context));

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // getString throws when a field is missing, which ends the whole loop in the catch
                // below; cards parsed before that object are kept and the rest are dropped.
                String corp_code = jsonObject.getString(corpCodeKey);
                String corp_name = jsonObject.getString(corpNameKey);
                String biz_cor = jsonObject.getString(bizCorKey);
                String image_name = jsonObject.getString(imageNameKey);
                String image_desc = jsonObject.getString(imageDescKey);

                HashMap<String, String> card = new HashMap<>();
                card.put(corpCodeKey, corp_code);
                card.put(corpNameKey, corp_name);
                card.put(bizCorKey, biz_cor);
                card.put(imageNameKey, image_name);
                card.put(imageDescKey, image_desc);
                cardList.add(card);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cardList;
    }


    public static int getDrawableId(Context context, String drawableName) {
        // Returns 0 when the package has no drawable with that name.
        return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
    }

    public static CardInfo findCardInfo(Context context, String code){

        CardInfo cardInfo = new CardInfo();
        try {
            ArrayList<HashMap<String, String>> cardList = parseCardList(context);
            for (int i = 0; i < parseCardList(context).size(); i++) {
                // With several matches the last one wins; with none, the CardInfo is returned as
                // built by its no-argument constructor. A map without a corp code throws here and
                // leaves the CardInfo as filled so far.
                if (cardList.get(i).get(corpCodeKey).equals(code)) {
                    cardInfo.setCorpCode(cardList.get(i).get(corpCodeKey));
                    cardInfo.setCorpName(cardList.get(i).get(corpNameKey));
                    cardInfo.setBizCor(cardList.get(i).get(bizCorKey));
                    cardInfo.setImageName(cardList.get(i).get(imageNameKey));
                    cardInfo.setImageDesc(cardList.get(i).get(imageDescKey));
                }
            }
        }catch (Exception e) {
            e.getStackTrace();
        }

        return cardInfo;
    }


    private static String readCardListJson(Context context) {
        String json = null;

        try {
            // Reads the whole asset in one read into a buffer sized by available(). A null return
            // on IOException makes the JSONArray constructor fail, so parseCardList yields an
            // empty list.
            InputStream is = context.getAssets().open("card_list.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }

        return json;
    }

}
