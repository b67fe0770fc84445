/*
 * Holds one market price record as plain text fields, filled through setters and read by the two
 * list adapters, which show its names, prices, date, trend arrows, image and market. No field is
 * checked or converted. Each starts null and keeps whatever string was set, so prices print
 * exactly as given after a rupee sign.
 */
package com.obrino.gujarat_mahiti;

public class Commodity {
    /**
     * The local name is the row title in the recycler list and opens every share message; the
     * English name is only passed on as the "commodity_eng_name" extra when a row is opened.
     */
    private String commodityName;
    private String commodityEngName;
    private String date;
    /**
     * Market name; ProductAdapter uses it as the row title and in its share text.
     */
    private String mandi;
    private String arrivals;
    /**
     * Prices stay strings, so "1200" and "1,200.50" both display unchanged, and nothing here sorts
     * or compares them as numbers.
     */
    private String minPrice;
    private String maxPrice;
    /**
     * Both trend fields must be set before a row is bound, since the adapters call equals on them;
     * only exactly "UP" or "DOWN" draws an arrow.
     */
    private String lowTrend;
    private String highTrend;
    /**
     * Picasso loads this into the recycler row's image on every bind.
     */
    private String imageUrl;
    private String grade;
    private String note;
    private String remarks;
    private String notes;
    private String quality;
    private String weight;
    private String marketNote;
    private String extra;
    private String details;
    private String info;

    public void setDate(String date) {
        this.date = date;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setMarketNote(String marketNote) {
        this.marketNote = marketNote;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setHighTrend(String highTrend) {
        this.highTrend = highTrend;
    }

    public void setLowTrend(String lowTrend) {
        this.lowTrend = lowTrend;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getInfo() {
        return info;
    }

    public String getDetails() {
        return details;
    }

    public String getMandi() {
        return mandi;
    }

    public String getArrivals() {
        return arrivals;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public String getCommodityEngName() {
        return commodityEngName;
    }

    public String getDate() {
        return date;
    }

    public String getGrade() {
        return grade;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getQuality() {
        return quality;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getWeight() {
        return weight;
    }

    public String getMarketNote() {
        return marketNote;
    }

    public String getExtra() {
        return extra;
    }

    public String getHighTrend() {
        return highTrend;
    }

    public String getLowTrend() {
        return lowTrend;
    }

    public String getNote() {
        return note;
    }

    public String getNotes() {
        return notes;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setMandi(String mandi) {
        this.mandi = mandi;
    }

    public void setArrivals(String arrivals) {
        this.arrivals = arrivals;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }
    public void setCommodityEngName(String commodityEngName) {
        this.commodityEngName = commodityEngName;
    }

}
