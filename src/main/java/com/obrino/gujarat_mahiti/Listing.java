/*
 * Holds one listing's text fields as plain strings with getters and setters. Equality and hashing
 * use only name and code, so two listings with the same name and code count as equal whatever
 * their other fields hold.
 */
package com.obrino.gujarat_mahiti;

public class Listing {
    /**
     * Every field starts null. Code has only a setter and is read only by equals and hashCode.
     */
    private String name, phone, village,district, subdistrict,note, date, code, image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getVillage() {
        return village;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
    public String getSubdistrict() {
        return subdistrict;
    }

    public void setSubdistrict(String subdistrict) {
        this.subdistrict = subdistrict;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Two listings match when both name and code are equal, with null equal only to null. The
     * exact-class check means a subclass instance never equals a Listing.
     */
    @Override
    public boolean equals(Object o) {

        if (this == o)
            return true;
        if (o == null || Listing.class != o.getClass())
            return false;

        Listing listing = (Listing) o;

        if (name != null ? !name.equals(listing.name) : listing.name != null)
            return false;
        return code != null ? code.equals(listing.code) : listing.code == null;
    }

    /**
     * Combines the same two fields that equals compares, so equal listings hash alike. A null
     * field adds 0, so a listing with both fields null hashes to 0.
     */
    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (code != null ? code.hashCode() : 0);
        return result;
    }
}
