/*
 * Robolectric tests for the image picker. A @Before step seeds the media store with three images
 * in two folders. Each test sets the allowed count, opens SelectImgActivity, and drives the grid,
 * folder popup, preview and camera result through view clicks. It then reads the chosen paths from
 * the result intent. await pumps the main looper while loading finishes, and done() presses the
 * title-bar button and unpacks the returned list.
 */
package com.brameria.pic_utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallalix.aboutus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import uk.co.senab.photoview.PhotoView;

/** 媒体库里两个文件夹的图片：DCIM/Camera/a1.jpg、Pictures/Travel/b1.png、DCIM/Camera/a2.jpg（按修改时间） */
@RunWith(RobolectricTestRunner.class)
public class SelectImgActivityTest {
	/**
	 * These hold the absolute paths the media store assigned. Tests compare results against them
	 * rather than against built-up strings.
	 */
	private String a1, b1, a2;

	@Before
	public void mediaStore() throws Exception {
		// Storage must read as mounted before any insert. The no-storage test flips it back before
		// opening the activity.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The modified times 1, 2 and 3 set the order a1, b1, a2 that the listing tests expect.
		a1 = image("DCIM/Camera/", "a1.jpg", 1);
		b1 = image("Pictures/Travel/", "b1.png", 2);
		a2 = image("DCIM/Camera/", "a2.jpg", 3);
	}

	/** 存进媒体库，再写入一张 40x30 的图片，返回媒体库给的路径 */
	private static String image(String folder, String name, long modified) throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		// The type follows the extension case-sensitively. "b1.png" becomes image/png, while
		// "C1.JPG" does not end with ".png" and is stored as image/jpeg.
		values.put(MediaStore.Images.Media.MIME_TYPE, name.endsWith(".png") ? "image/png" : "image/jpeg");
		values.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
		values.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		// Reading the DATA column gives the file path the media store chose for this row. The
		// image bytes are written to that path.
		Cursor cursor = resolver.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		cursor.moveToFirst();
		File file = new File(cursor.getString(0));
		cursor.close();
		// The folder under the media store's path may not exist yet, and ImageIO.write would fail
		// without it.
		file.getParentFile().mkdirs();
		// Every image is 40x30. The preview test checks the decoded width of 40 against this.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), name.endsWith(".png") ? "png" : "jpg", file);
		return file.getAbsolutePath();
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// The loop runs at most 500 rounds. Each round sleeps 10 ms of real time so other threads
		// can work, and advances the main looper by 20 ms. That caps the wait near 5 s real, or 10
		// s simulated, time.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		// This fails the test if the condition still does not hold after the last round.
		assertTrue(done.getAsBoolean());
	}

	/** 编辑页的做法：先定张数，再打开选择页 */
	private SelectImgActivity open(int selectNum) throws InterruptedException {
		ConfigInfo.getInstance().setSelectNum(selectNum);
		SelectImgActivity activity = Robolectric.buildActivity(SelectImgActivity.class).setup().get();
		GridView grid = activity.findViewById(R.id.id_gridView);
		// The grid counts cells before laying them out. Waiting until every item has a child view
		// lets getChildAt(cell) reach each image.
		await(() -> grid.getChildCount() == grid.getCount() && grid.getCount() > 0);
		return activity;
	}

	/**
	 * The cell is a child index. It matches the adapter position only because all three or four
	 * cells are laid out at once.
	 */
	private static void tapSelect(Activity activity, int cell) {
		GridView grid = activity.findViewById(R.id.id_gridView);
		grid.getChildAt(cell).findViewById(R.id.id_item_select).performClick();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	private static List<String> done(Activity activity) {
		// The title-bar button both confirms and closes. With a choice made, it must finish with
		// RESULT_OK and a "selectList" extra.
		activity.findViewById(R.id.titlebar_right).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(SelectImgActivity.RESULT_OK, shadowOf(activity).getResultCode());
		return (List<String>) shadowOf(activity).getResultIntent().getSerializableExtra("selectList");
	}

	@Test
	public void listsAllImagesAndClosesWithoutResultWhenNoneChosen() throws Exception {
		SelectImgActivity activity = open(9);
		GridView grid = activity.findViewById(R.id.id_gridView);
		assertEquals(3, grid.getCount());
		// The adapter keeps the media store order, which follows the modified times 1, 2 and 3.
		assertEquals(Arrays.asList(a1, b1, a2), ((ImagesAdapter) grid.getAdapter()).getList());
		assertEquals("全部图片", text(activity, R.id.id_choose_dir));
		assertEquals("3张", text(activity, R.id.id_total_count));

		// With nothing chosen, the same button still finishes the screen, but with RESULT_CANCELED
		// and no list.
		activity.findViewById(R.id.titlebar_right).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}

	@Test
	public void folderPopupSwitchesToOneFolder() throws Exception {
		SelectImgActivity activity = open(9);
		// The bottom bar opens the folder popup and dims the window to 0.3 alpha. Closing the
		// popup restores 1.
		activity.findViewById(R.id.layout_bottom).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals(0.3f, activity.getWindow().getAttributes().alpha, 0.01f);
		ListView dirs = popup.getContentView().findViewById(R.id.id_list_dir);
		// The popup lists three rows. Row 1 is Camera with its two images, and row 2 is Travel.
		await(() -> dirs.getChildCount() == 3);
		assertEquals("Camera", ((TextView) dirs.getChildAt(1).findViewById(R.id.id_dir_item_name)).getText().toString());
		assertEquals("2张", ((TextView) dirs.getChildAt(1).findViewById(R.id.id_dir_item_count)).getText().toString());

		// Picking row 2 closes the popup, restores the alpha, and shows only Travel's one image.
		dirs.performItemClick(dirs.getChildAt(2), 2, 2);
		assertFalse(popup.isShowing());
		assertEquals(1f, activity.getWindow().getAttributes().alpha, 0.01f);
		assertEquals("Travel", text(activity, R.id.id_choose_dir));
		assertEquals("1张", text(activity, R.id.id_total_count));
		GridView grid = activity.findViewById(R.id.id_gridView);
		await(() -> grid.getCount() == 1 && grid.getChildCount() == 1);
		// 文件夹里的图片是相对名，选中的是完整路径
		tapSelect(activity, 0);
		assertEquals(Arrays.asList(b1), done(activity));
	}

	@Test
	public void selectsUpToTheSetNumberAndReturnsThePaths() throws Exception {
		// With a limit of 2, the third tap is refused with a toast, and the title still counts 2.
		SelectImgActivity activity = open(2);
		tapSelect(activity, 0);
		tapSelect(activity, 1);
		tapSelect(activity, 2);
		assertEquals("最多只能选择2张", ShadowToast.getTextOfLatestToast());
		assertEquals("完成(2)", text(activity, R.id.titlebar_rightText));
		tapSelect(activity, 0); // 再点一次取消
		// Once cell 0 is released, cell 2 fits. The result keeps tap order: b1, then a2.
		tapSelect(activity, 2);
		assertEquals(Arrays.asList(b1, a2), done(activity));
	}

	@Test
	public void singlePickReplacesTheChoice() throws Exception {
		// With a limit of 1, a second tap replaces the first choice instead of showing the limit
		// toast.
		SelectImgActivity activity = open(1);
		tapSelect(activity, 0);
		tapSelect(activity, 1);
		assertEquals("完成(1)", text(activity, R.id.titlebar_rightText));
		assertEquals(Arrays.asList(b1), done(activity));
	}

	@Test
	public void tappingAnImageOpensItInThePreview() throws Exception {
		SelectImgActivity activity = open(9);
		GridView grid = activity.findViewById(R.id.id_gridView);
		// Tapping the image itself, not its select box, starts the preview. The "imgurl" extra
		// carries the full path of cell 2 (a2).
		grid.getChildAt(2).findViewById(R.id.id_item_image).performClick();
		Intent preview = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals(a2, preview.getStringExtra("imgurl"));

		// The preview is built from the exact intent the picker started. Its PhotoView loads the
		// bitmap off the main thread, so the test waits for a BitmapDrawable.
		ImagePreviewActivity previewActivity = Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get();
		PhotoView photo = previewActivity.findViewById(R.id.photo_view);
		await(() -> photo.getDrawable() instanceof BitmapDrawable);
		assertEquals(40, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
		previewActivity.findViewById(R.id.layout_back).performClick();
		assertTrue(previewActivity.isFinishing());
	}

	@Test
	public void cameraPhotoJoinsTheChoice() throws Exception {
		SelectImgActivity activity = open(9);
		tapSelect(activity, 0);
		String photo = new File(new File(a1).getParentFile(), "photo.jpg").getAbsolutePath();
		// The camera reply comes in with request code CAMERA_DATA and a file URI. Its path is
		// appended after the already chosen a1.
		activity.onActivityResult(SelectImgActivity.CAMERA_DATA, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photo))));
		assertEquals(Arrays.asList(a1, photo), done(activity));
	}

	@Test
	public void upperCaseNamesAreCountedAndListed() throws Exception {
		// A fourth image in a third folder, with an upper-case extension, raises the total to 4
		// and the popup to four rows.
		image("DCIM/Upper/", "C1.JPG", 4);
		SelectImgActivity activity = open(9);
		assertEquals("4张", text(activity, R.id.id_total_count));
		activity.findViewById(R.id.layout_bottom).performClick();
		ListView dirs = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.id_list_dir);
		await(() -> dirs.getChildCount() == 4);
		dirs.performItemClick(dirs.getChildAt(3), 3, 3);
		assertEquals(1, ((GridView) activity.findViewById(R.id.id_gridView)).getCount());
	}

	@Test
	public void withoutStorageTheBarsStillAnswer() throws Exception {
		// With storage unmounted, no media is read. The bars must still respond, and the right
		// button closes with RESULT_CANCELED.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		SelectImgActivity activity = Robolectric.buildActivity(SelectImgActivity.class).setup().get();
		assertEquals("暂无外部存储", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.layout_bottom).performClick();
		activity.findViewById(R.id.titlebar_right).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}

	@Test
	public void galleryWithoutImagesIgnoresTheSelectTap() {
		// A gallery with no images ignores the select tap, and tv_con still closes it.
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
		gallery.findViewById(R.id.layout_sel).performClick();
		gallery.findViewById(R.id.tv_con).performClick();
		assertTrue(gallery.isFinishing());
	}
}
