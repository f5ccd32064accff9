/*
 * Reads each phone-number row from the device contacts provider into a PhoneDto holding the
 * display name, the number and the phonebook_label value. A DTO is made per number row, not per
 * person, so a contact with two numbers yields two entries.
 */
package com.evnoto.cardbook.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.evnoto.cardbook.entity.PhoneDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取手机通讯录的工具类
 */

public class PhoneUtil {

    public static final String NUM = ContactsContract.CommonDataKinds.Phone.NUMBER;
    public static final String NAME = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME;
    public static final String PHONES_NUMBER_INDEX = "phonebook_label";
    private Context context;
    /**
     * Phone data table, where each row is one number of one contact.
     */
    private Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
    //获取联系人电话URI


    public PhoneUtil(Context context) {
        this.context = context;
    }


    /**
     * 获取所有手机号联系人
     */
    public List<PhoneDto> getPhone() {
        // The caller needs contacts read permission, because the provider query throws without it.
        List<PhoneDto> maps = new ArrayList<>();
        // query can return null on some providers; this loop assumes it does not. The cursor is
        // closed once read.
        Cursor phoneCursor = context.getContentResolver().query(phoneUri,
                new String[]{NUM, NAME, PHONES_NUMBER_INDEX}, null, null, null);
        // Column indexes are looked up by name from the projection. With no sort order given, rows
        // arrive in the provider's default order.
        while (phoneCursor.moveToNext()) {
            String phoneName = phoneCursor.getString(phoneCursor.getColumnIndex(NAME));
            String phoneNum = phoneCursor.getString(phoneCursor.getColumnIndex(NUM));
            String phoneLabel = phoneCursor.getString(phoneCursor.getColumnIndex(PHONES_NUMBER_INDEX));
            maps.add(new PhoneDto(phoneName, phoneNum, phoneLabel));
        }
        phoneCursor.close();

        return maps;
    }


}
