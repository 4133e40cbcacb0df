/*
 * Persists the current user and a purchase record. The purchase is Java-serialized to a file named
 * by the user's id, and the user is stored as device-encrypted JSON in the user.properties
 * preferences. dencryUser also moves an older serialized user file into preferences and deletes
 * that file. Both user readers copy the account email into the mail preference and clear pwd.
 */
package com.sysalor.drawshow.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.UserBean;
import com.sysalor.drawshow.billing.Purchase;
import com.sysalor.drawshow.config.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 *  加密 解密
 */
public class EncryptionUtil {

    /**
     * Any exception while building the path or writing is swallowed, and nothing is written.
     */
    public static void encryPurchase(Purchase purchase){
        if(null==purchase){
            return;
        }
        try{
            String purchasePath = StorageUtils.getPurchaseDir() +App.getInstance().getsUser().getCustInfo().getId();
            File file = new File(purchasePath);
            if(!file.exists()){
                file.createNewFile();
            }

            // FileOutputStream truncates the file, so each call replaces the previous purchase
            // stored for this user.
            FileOutputStream fos = new FileOutputStream(file);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(purchase);
            oos.close();
        }catch (Exception e){
        }
    }

    /**
     * Returns null when no file exists for the current user's id, or when reading or casting
     * fails.
     */
    public static Purchase dencryPurchase(){
        try{
            String purchasePath = StorageUtils.getPurchaseDir() +App.getInstance().getsUser().getCustInfo().getId();
            File file = new File(purchasePath);
            if(!file.exists()){
                return null;
            }
            FileInputStream fis = new FileInputStream(file);
            ObjectInputStream ois = new ObjectInputStream(fis);
            Purchase purchase = (Purchase) ois.readObject();
            ois.close();
            return purchase;
        }catch (Exception e){
           return null;
        }
    }

    public static void encryUser(UserBean userBean){
        String strFromObj = JsonUtils.toJson(userBean);
        if(TextUtils.isEmpty(strFromObj)){
            return;
        }
        SharedPreferences sharedPreferences=getSharedPreferences(App.getInstance().mContext);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        // Stored under the key ui; apply writes to disk asynchronously.
        editor.putString("ui",DeviceCipher.encryptWithDeviceKey(App.getInstance().mContext,strFromObj));
        editor.apply();
    }

    /**
     * Reads the legacy serialized file when it is present, re-saves the user through encryUser,
     * then deletes the file, so later calls take the preferences path. An unreadable file is also
     * deleted, and preferences are used instead.
     */
    public static UserBean  dencryUser(){
        String userPath = StorageUtils.getMineDir() +"ui";
        File file = new File(userPath);
        try{
            if(!file.exists()){
                return dencryUserFromSp();
            }
            FileInputStream fis = new FileInputStream(file);
            ObjectInputStream ois = new ObjectInputStream(fis);
            UserBean userBean = (UserBean) ois.readObject();
            ois.close();
            if(userBean!=null){
                encryUser(userBean);
                // The file is deleted only after encryUser has run, so the user is already in
                // preferences when the file goes.
                file.delete();
            }
            if(userBean!=null&&!TextUtils.isEmpty(userBean.getCustInfo().getEmail())){
                PrefsUtils.putString(App.getInstance().mContext,"mail",userBean.getCustInfo().getEmail());
                PrefsUtils.putString(App.getInstance().mContext,"pwd","");
            }
            return userBean;
        }catch (Exception e){
            LogUtil.logDebug("解密异常",e.getMessage());
            if(file.exists()){
                file.delete();
            }
            return dencryUserFromSp();
        }
    }

    public static UserBean dencryUserFromSp(){
        String objFormStr= getSharedPreferences(App.getInstance().mContext).getString("ui", "");

        if (!TextUtils.isEmpty(objFormStr)) {
            // Only non-empty values are decrypted; an empty value is passed to JsonUtils.fromJson
            // as it is.
            objFormStr = DeviceCipher.decryptWithDeviceKey(App.getInstance().mContext, objFormStr);
        }
        UserBean userBean= JsonUtils.fromJson(objFormStr, UserBean.class);
        if(userBean!=null&&!TextUtils.isEmpty(userBean.getCustInfo().getEmail())){
            PrefsUtils.putString(App.getInstance().mContext,"mail",userBean.getCustInfo().getEmail());
            PrefsUtils.putString(App.getInstance().mContext,"pwd","");
        }
        return userBean;
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("user.properties",
                Context.MODE_PRIVATE);
    }

}
