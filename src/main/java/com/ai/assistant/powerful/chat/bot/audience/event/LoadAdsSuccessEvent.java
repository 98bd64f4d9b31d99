/*
 * Holds one mutable ad place id string, exposed as a public field with a getter and setter; @Keep
 * preserves the class when code is shrunk.
 */
package com.ai.assistant.powerful.chat.bot.audience.event;

import androidx.annotation.Keep;

@Keep
public class LoadAdsSuccessEvent {
    public String adPlaceId;

    public LoadAdsSuccessEvent(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public String getAdPlaceId() {
        return adPlaceId;
    }

    public void setAdPlaceId(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }
}
