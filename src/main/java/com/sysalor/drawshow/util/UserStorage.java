/*
 * Persists the signed-in user and the user's purchase record. The user is stored as
 * device-key-encrypted JSON under "ui" in the "user.properties" preferences; loadUser first
 * migrates a legacy serialized file into that form and deletes the file. Purchases are
 * Java-serialized to a file named after the current user's customer id, so a user must already be
 * loaded in App before loadPurchase or savePurchase runs.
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

public class UserStorage {

	/**
	 * Returns null when the file is absent or anything fails, including a missing current user or
	 * a stored object of another class.
	 */
	public static Purchase loadPurchase() {
		try {
			String path = StorageUtils.getPurchaseDir() + App.getInstance().getsUser().getCustInfo().getId();
			File file = new File(path);
			if (!file.exists())
				return null;

			FileInputStream fin = new FileInputStream(file);
			ObjectInputStream ois = new ObjectInputStream(fin);
			Purchase purchase = (Purchase) ois.readObject();
			ois.close();
			return purchase;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Falls back to loadUserFromPrefs when the legacy file is absent or cannot be read; an
	 * unreadable file is deleted, so later calls take the fallback directly.
	 */
	public static UserBean loadUser() {
		String path = StorageUtils.getMineDir() + "ui";
		File file = new File(path);
		try {
			if (!file.exists())
				return loadUserFromPrefs();
			FileInputStream fin = new FileInputStream(file);
			ObjectInputStream ois = new ObjectInputStream(fin);
			UserBean userBean = (UserBean) ois.readObject();
			ois.close();

			// migrate the legacy serialized file into encrypted preferences
			if (userBean != null) {
				saveUserToPrefs(userBean);
				file.delete();
			}

			// Each successful load also copies the account email into the "config"
			// preferences as "mail" and clears "pwd".
			if (userBean != null && userBean.getCustInfo() != null && !TextUtils.isEmpty(userBean.getCustInfo().getEmail())) {
				PrefsUtils.putString(App.getContext(), "mail", userBean.getCustInfo().getEmail());
				PrefsUtils.putString(App.getContext(), "pwd", "");
			}

			return userBean;
		} catch (Exception e) {
			LogUtil.logVerbose("解密异常", e.getMessage());
			if (file.exists())
				file.delete();
			return loadUserFromPrefs();
		}
	}

	/**
	 * Decrypts the stored string only when it is not empty, then parses it as JSON into a
	 * UserBean.
	 */
	public static UserBean loadUserFromPrefs() {
		SharedPreferences prefs = getUserPrefs(App.getContext());
		String userString = prefs.getString("ui", "");
		if (!TextUtils.isEmpty(userString))
			userString = DeviceCipher.decryptWithDeviceKey(App.getContext(), userString);
		UserBean userBean = JsonUtils.fromJson(userString, UserBean.class);

		if (userBean != null && userBean.getCustInfo() != null && !TextUtils.isEmpty(userBean.getCustInfo().getEmail())) {
			PrefsUtils.putString(App.getContext(), "mail", userBean.getCustInfo().getEmail());
			PrefsUtils.putString(App.getContext(), "pwd", "");
		}

		return userBean;
	}

	/**
	 * Overwrites any earlier record for the same customer id; a null purchase is ignored, and
	 * every exception is swallowed, so callers get no report of a failed save.
	 */
	public static void savePurchase(Purchase purchase) {
		if(purchase == null)
			return;
		try {
			String path = StorageUtils.getPurchaseDir() + App.getInstance().getsUser().getCustInfo().getId();
			File file = new File(path);
			if (!file.exists())
				file.createNewFile();

			FileOutputStream fos = new FileOutputStream(file);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(purchase);
			oos.close();
		}catch (Exception ignored){}
	}

	/**
	 * Nothing is written when the JSON is empty; apply() persists asynchronously.
	 */
	public static void saveUserToPrefs(UserBean userBean) {
		String userString = JsonUtils.toJson(userBean);
		if (TextUtils.isEmpty(userString))
			return;
		SharedPreferences prefs = getUserPrefs(App.getContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("ui", DeviceCipher.encryptWithDeviceKey(App.getContext(), userString));
		editor.apply();
	}

	private static SharedPreferences getUserPrefs(Context context) {
		return context.getSharedPreferences("user.properties", Context.MODE_PRIVATE);
	}

}
