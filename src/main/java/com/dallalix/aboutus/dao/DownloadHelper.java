/*
 * Builds absolute paths under a "CITS" folder and creates each directory on the way through
 * makeFilePathIfNeed. getRootPath uses external storage when it is mounted and the app's internal
 * files directory otherwise. getFlashMoloonRootPath always uses the internal directory, and
 * getSDRootPath returns null when external storage is not mounted. Each place-list getter appends
 * a fixed file name to the internal root. Every directory path returned ends with File.separator,
 * so callers can append a name directly.
 */
package com.dallalix.aboutus.dao;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class DownloadHelper {
	public final static String DOMESTIC_TOURISM_AREA_FILENAME = "domestic_area";
	public final static String OUTBOUND_TOURISM_AREA_FILENAME = "outbound_area";
	public final static String PRO_CITY_COUNTRY_FILE_NAME = "pro_city_country";

	/**
	 * Values returned by getDownPos: SD when external storage is mounted, FLASH otherwise.
	 */
	public final static int DOWN_POS_FLASH = 0;
	public final static int DOWN_POS_SD = 1;

	/**
	 * Plain names with no separator or extension, appended by the matching get...Storagepath
	 * methods, so each path names a file directly inside the internal CITS directory.
	 */
	public final static String DOMESTIC_TOURISM_DEPA_PLACES = "domestic_tourism_depa_places";
	public final static String OUTBOUND_TOURISM_DEPA_PLACES = "outbound_tourism_depa_places";
	public final static String DOMESTIC_TOURISM_DEST_PLACES = "domestic_tourism_dest_places";
	public final static String OUTBOUND_TOURISM_DEST_PLACES = "outbound_tourism_dest_places";
	public final static String TOURISM_TICKET_CITIES = "tourism_ticket_cities";
	public final static String DEFAULT_CITIES = "default_cities";
	public final static String VISA_CITES = "visa_cites";
	public final static String FILGHT_CITY_PLACES = "filght_city_places";
	public final static String WORLD_FILGHT_CITY_PLACES = "world_filght_city_places";
	public final static String WORLD_FILGHT_CITY_CN_PLACES = "world_filght_city_cn_places";
	public final static String FILGHT_AIRLINES_PLACES = "filght_airlines_places";
	public final static String RETAIL_SALE_CITY_PLACES = "retail_sale_city_places";
	public final static String HOTEL_CITS_PLACES = "hotel_cits_places";
	
	/**
	 * Built on getDownloadPath, which falls back to internal storage when external storage is not
	 * mounted.
	 */
	public static String getFreeWalkerOrderRequestJsonFileName(Context context) {
		// getDownloadPath already ends with a separator, so no separator is added before the name.
		// Only the Download directory is created here, not the file itself.
		return DownloadHelper.getDownloadPath(context)
				+ "freewalker_order_request_json";
	}

	/**
	 * Only the parent CITS directory is created; the returned file is left for the caller to
	 * create or open.
	 */
	public static String getDomesticTourismDepaPlacesStoragepath(Context ctx) {
		String tourismAreaStoragePath = getFlashMoloonRootPath(ctx);
		makeFilePathIfNeed(tourismAreaStoragePath);
		return tourismAreaStoragePath + DOMESTIC_TOURISM_DEPA_PLACES;
	}

	public static String getOutboundTourismDepaPlacesStoragepath(Context ctx) {
		String tourismAreaStoragePath = getFlashMoloonRootPath(ctx);
		makeFilePathIfNeed(tourismAreaStoragePath);
		return tourismAreaStoragePath + OUTBOUND_TOURISM_DEPA_PLACES;
	}

	public static String getDomesticTourismDestPlacesStoragepath(Context ctx) {
		String tourismAreaStoragePath = getFlashMoloonRootPath(ctx);
		makeFilePathIfNeed(tourismAreaStoragePath);
		return tourismAreaStoragePath + DOMESTIC_TOURISM_DEST_PLACES;
	}

	public static String getOutboundTourismDestPlacesStoragepath(Context ctx) {
		String tourismAreaStoragePath = getFlashMoloonRootPath(ctx);
		makeFilePathIfNeed(tourismAreaStoragePath);
		return tourismAreaStoragePath + OUTBOUND_TOURISM_DEST_PLACES;
	}

	public static String getTourismTicketCitiesStoragepath(Context ctx) {
		String tourismAreaStoragePath = getFlashMoloonRootPath(ctx);
		makeFilePathIfNeed(tourismAreaStoragePath);
		return tourismAreaStoragePath + TOURISM_TICKET_CITIES;
	}

	public static String getVisaCitiesStoragepath(Context ctx) {
		String tourismAreaStoragePath = getFlashMoloonRootPath(ctx);
		makeFilePathIfNeed(tourismAreaStoragePath);
		return tourismAreaStoragePath + VISA_CITES;
	}

	public static String getFlightCityStoragepath(Context ctx) {
		String tourismAreaStoragePath = getFlashMoloonRootPath(ctx);
		makeFilePathIfNeed(tourismAreaStoragePath);
		return tourismAreaStoragePath + FILGHT_CITY_PLACES;
	}

	public static String getWorldFlightCityStoragepath(Context ctx) {
		String tourismAreaStoragePath = getFlashMoloonRootPath(ctx);
		makeFilePathIfNeed(tourismAreaStoragePath);
		return tourismAreaStoragePath + WORLD_FILGHT_CITY_PLACES;
	}

	public static String getWorldFlightCityCNStoragepath(Context ctx) {
		String tourismAreaStoragePath = getFlashMoloonRootPath(ctx);
		makeFilePathIfNeed(tourismAreaStoragePath);
		return tourismAreaStoragePath + WORLD_FILGHT_CITY_CN_PLACES;
	}

	public static String getFlightAirlinesStoragepath(Context ctx) {
		String tourismAreaStoragePath = getFlashMoloonRootPath(ctx);
		makeFilePathIfNeed(tourismAreaStoragePath);
		return tourismAreaStoragePath + FILGHT_AIRLINES_PLACES;
	}

	public static String getRetailSaleCityStoragepath(Context ctx) {
		String tourismAreaStoragePath = getFlashMoloonRootPath(ctx);
		makeFilePathIfNeed(tourismAreaStoragePath);
		return tourismAreaStoragePath + RETAIL_SALE_CITY_PLACES;
	}

	/**
	 * Same pattern as the getters above, so this file stays in internal storage whatever the mount
	 * state.
	 */
	public static String getHotelCityStoragepath(Context ctx) {
		String tourismAreaStoragePath = getFlashMoloonRootPath(ctx);
		makeFilePathIfNeed(tourismAreaStoragePath);
		return tourismAreaStoragePath + HOTEL_CITS_PLACES;
	}

	public static String getProCityCountryStoragepath(Context ctx) {
		String tourismAreaStoragePath = getFlashMoloonRootPath(ctx);
		makeFilePathIfNeed(tourismAreaStoragePath);
		return tourismAreaStoragePath + PRO_CITY_COUNTRY_FILE_NAME;
	}

	/**
	 * Built on getRootPath, so unlike the place-list files the image cache moves to external
	 * storage whenever it is mounted.
	 */
	public static String getImageCachePath(Context ctx) {
		String filePath = getRootPath(ctx) + "ImageCache" + File.separator;
		makeFilePathIfNeed(filePath);
		return filePath;
	}

	/**
	 * mkdirs also creates missing parent directories and its boolean result is ignored, so a
	 * failed create is not reported. If a regular file already has this path, exists() is true and
	 * nothing is created.
	 */
	public static void makeFilePathIfNeed(String filePath) {
		File destDir = new File(filePath);
		if (!destDir.exists())
			destDir.mkdirs();
	}

	public static String getDownloadPath(Context ctx) {
		String downloadPath = getRootPath(ctx) + "Download" + File.separator;
		makeFilePathIfNeed(downloadPath);
		return downloadPath;
	}

	/**
	 * For example, with external storage mounted at /storage/x the result is /storage/x/CITS/.
	 * When it is not mounted, the result is the files directory followed by /CITS/.
	 */
	public static String getRootPath(Context ctx) {
		String cacheRoot;

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			cacheRoot = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "CITS"
					+ File.separator;
		} else {
			cacheRoot = ctx.getFilesDir().getAbsolutePath() + File.separator
					+ "CITS" + File.separator;
		}
		makeFilePathIfNeed(cacheRoot);
		return cacheRoot;
	}

	/**
	 * Returns null instead of falling back to internal storage, so callers must check for null.
	 */
	public static String getSDRootPath(Context ctx) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String cacheRoot = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "CITS"
					+ File.separator;
			makeFilePathIfNeed(cacheRoot);
			return cacheRoot;
		}
		return null;
	}

	/**
	 * Returns null when getSDRootPath does; otherwise it appends Download/ to the external root.
	 */
	public static String getSDDownloadPath(Context ctx) {
		if (null == getSDRootPath(ctx))
			return null;
		String downloadPath = getSDRootPath(ctx) + "Download" + File.separator;
		makeFilePathIfNeed(downloadPath);
		return downloadPath;
	}

	/**
	 * Always uses the internal Download directory, even when external storage is mounted.
	 */
	public static String getFlashDownloadPath(Context ctx) {
		String downloadPath = getFlashMoloonRootPath(ctx) + "Download"
				+ File.separator;
		makeFilePathIfNeed(downloadPath);
		return downloadPath;
	}

	/**
	 * Uses ctx.getFilesDir() in every case, so the result does not depend on the external storage
	 * state.
	 */
	public static String getFlashMoloonRootPath(Context ctx) {
		String cacheRoot;

		cacheRoot = ctx.getFilesDir().getAbsolutePath() + File.separator
				+ "CITS" + File.separator;
		makeFilePathIfNeed(cacheRoot);
		return cacheRoot;
	}

	/**
	 * Uses the same mount test as getRootPath, so DOWN_POS_SD means getRootPath and
	 * getDownloadPath currently point to external storage.
	 */
	public static int getDownPos() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return DOWN_POS_SD;
		} else {
			return DOWN_POS_FLASH;
		}
	}
}
