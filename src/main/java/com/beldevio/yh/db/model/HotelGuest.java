/*
 * Stores guest records (name, mobile, identity document, credit card details and a self flag) per
 * account key in hotel_guest, with list, add, delete, update and mark-as-self operations. Rows are
 * found by the key together with name and mobile. add leaves exactly one row for the given name
 * under the key, and setIsSelf flags one guest as self while clearing the flag on the key's rows
 * with other names.
 */
package com.beldevio.yh.db.model;

import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;

import java.io.Serializable;
import java.util.List;

@Table(name = "hotel_guest")
public class HotelGuest extends Model implements Serializable {

    @Column(name = "key_mobile", notNull = true, index = true)
    public String keyMobile;

    @Column(name = "name")
    public String name;

    @Column(name = "mobile", notNull = true)
    public String mobile;

    @Column(name = "identify_type")
    public String identifyType;

    @Column(name = "identify_num")
    public String identifyNum;

    @Column(name = "credit_card_bank")
    public String creditCardBank;

    @Column(name = "credit_card_num")
    public String creditCardNum;

    @Column(name = "is_self", notNull = true)
    public Boolean isSelf;

    public static List<HotelGuest> getAllByMobile(String keyMobile) {
        return new Select().from(HotelGuest.class).where("key_mobile = ?", keyMobile).execute();
    }

    /**
     * Removes every row matching all three values; nothing happens if none match.
     */
    public static void delete(String keyMobile, String name, String mobile) {
        new Delete().from(HotelGuest.class)
                .where("key_mobile = ? AND name = ? AND mobile = ?", keyMobile, name, mobile)
                .execute();
    }

    public static HotelGuest add(String keyMobile, String name, String mobile,
                                 String identifyType, String identifyNum,
                                 String creditCardBank, String creditCardNum,
                                 Boolean isSelf) {
        // An empty key stores nothing and returns null, so callers must handle the null.
        if(TextUtils.isEmpty(keyMobile)) {
            return null;
        }

        // Clears every earlier record under this name for the key, whatever its mobile, so add
        // leaves a single row for the name.
        new Delete().from(HotelGuest.class)
                .where("key_mobile = ? AND name = ?", keyMobile, name)
                .execute();

        HotelGuest guest = new Select().from(HotelGuest.class)
                .where("key_mobile = ? AND mobile = ? AND name = ?", keyMobile, mobile, name)
                .executeSingle();

        if(guest == null) {
            guest = new HotelGuest();
            guest.keyMobile = keyMobile;
            guest.mobile = mobile;
        }

        guest.name = name;
        guest.identifyType = identifyType;
        guest.identifyNum = identifyNum;
        guest.creditCardBank = creditCardBank;
        guest.creditCardNum = creditCardNum;
        guest.isSelf = isSelf;

        guest.save();

        return guest;
    }

    /**
     * Returns null without changing anything when no row matches key, mobile and name.
     */
    public static HotelGuest setIsSelf(String keyMobile, String mobile, String name) {
        HotelGuest guest = null;
        guest = new Select().from(HotelGuest.class).where("key_mobile = ? AND mobile = ? AND name = ?", keyMobile, mobile, name).executeSingle();
       if(guest == null) {
           return null;
       } else {
           // The match is saved first, then every other row of the key whose name differs is set
           // to 0; rows sharing this name but with another mobile keep their flag.
           guest.isSelf = true;
           guest.save();
           new Update(HotelGuest.class).set("is_self = 0").where("key_mobile = ? AND name != ?", keyMobile, name).execute();
           return guest;
       }

    }

    /**
     * Finds the row by the old mobile and old name and overwrites every field, name and mobile
     * included, with the new values; returns null for an empty key or no match. Note that
     * identifyNum comes before identifyType here, the reverse of add.
     */
    public static HotelGuest update(String keyMobile,
                                    String oldName,
                                    String name,
                                    String oldMobile,
                                    String mobile,
                                    String identifyNum,
                                    String identifyType,
                                    String creditCardBank,
                                    String creditCardNum,
                                    String oldIdentifyType,
                                    String oldCreditCardBank,
                                    Boolean isSelf) {

        HotelGuest guest;

        if(TextUtils.isEmpty(keyMobile)) {
            guest = null;
        } else {

            guest = new Select().from(HotelGuest.class)
                    .where("key_mobile = ? AND mobile = ? AND name = ? ",
                            keyMobile, oldMobile, oldName)
                    .executeSingle();

            if(guest == null) {
                guest = null;
            } else {
                guest.name = name;
                guest.mobile = mobile;
                guest.identifyType = identifyType;
                guest.identifyNum = identifyNum;
                guest.creditCardBank = creditCardBank;
                guest.creditCardNum = creditCardNum;
                guest.isSelf = isSelf;

                guest.save();
            }
        }
        return guest;
    }
}
