package com.obdezo.bizcard.carouselview;

/**
 * One entry of card_list.json: corporation code and name, text colour of the business name, and
 * the card's two background drawable names (current and default).
 */
class CardInfo {
    /**
     * All fields stay null until their setters run, so each getter returns null for a value never
     * set.
     */
    private String corpCode;
    private String corpName;
    private String bizCor;
    private String imageName;
    private String imageDesc;

    public void setCorpCode(String corpCode) {
        this.corpCode = corpCode;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public void setBizCor(String bizCor) {
        this.bizCor = bizCor;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setImageDesc(String imageDesc) {
        this.imageDesc = imageDesc;
    }

    /** card_biz_cor: the colour of the business name on the card. */
    public String getTextColor() {
        return bizCor;
    }

    /** card_image_n: the card's background. */
    public String getBackgroundName() {
        return imageName;
    }

    /** card_image_d: the background shown when the card has no expiry. */
    public String getDefaultBackgroundName() {
        return imageDesc;
    }
}
