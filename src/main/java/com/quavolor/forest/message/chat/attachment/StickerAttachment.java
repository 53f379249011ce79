/*
 * Carries a sticker as a custom attachment of the Sticker type: packData writes the catalog and
 * chartlet strings under two JSON keys, and parseData reads them back into the same fields.
 */
package com.quavolor.forest.message.chat.attachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sticker message: the sticker's catalog and its name within the catalog.
 */
public class StickerAttachment extends CustomAttachment {

    private static final String KEY_CATALOG = "catalog";
    private static final String KEY_CHARTLET = "chartlet";

    private String catalog;
    private String chartlet;

    public StickerAttachment() {
        super(CustomAttachmentType.Sticker);
    }

    public StickerAttachment(String catalog, String chartlet) {
        this();
        this.catalog = catalog;
        this.chartlet = chartlet;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        try {
            data.put(KEY_CATALOG, catalog);
            data.put(KEY_CHARTLET, chartlet);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // optString gives "" for a missing key, and put with a null value leaves the key out, so a
        // null catalog or chartlet comes back as "" after a round trip.
        catalog = data.optString(KEY_CATALOG);
        chartlet = data.optString(KEY_CHARTLET);
    }

    public String getCatalog() {
        return catalog;
    }

    public String getChartlet() {
        return chartlet;
    }
}
