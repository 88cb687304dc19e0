/*
 * Reads and writes news rows through the content resolver at Provider.CONTENT_URI, telling kinds
 * of row apart by column values: standby "message" marks a favourite, standby "pic" a saved image,
 * and reserve "newsList" or "headNewsList" with spare set to a category key marks a cached list
 * row. Callers get the one shared instance from getInstance, which must run before any other
 * method because it supplies the Context every call uses. Every public instance method except
 * queryNewsListResponseEntity takes the read or write half of one fair read/write lock, so writes
 * exclude each other and reads, while reads may overlap. Most query methods turn cursor rows into
 * NewsEntity objects and return null, or false, when nothing matches or when they catch an
 * exception.
 */
package com.obberel.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DBManager {
	/**
	 * Value stored in standby to mark a favourite; the favourite queries and deleteFavourite
	 * filter on it.
	 */
	private static final String MSG = "message";
	/**
	 * Static and replaced on every getInstance call, so all operations use the Context from the
	 * latest call.
	 */
	private static Context context;

	/**
	 * Fair mode grants the lock to waiting threads roughly in arrival order, so a steady stream of
	 * readers cannot hold off a waiting writer indefinitely.
	 */
	private ReadWriteLock lock = new ReentrantReadWriteLock(true);
	private Lock readLock = lock.readLock();
	private Lock writeLock = lock.writeLock();
	private static DBManager single;

	private DBManager() {

	}

	/**
	 * Stores ctx on every call, but only the first call creates the instance and constructs a
	 * DatabaseHelper, whose reference is not kept.
	 */
	public static DBManager getInstance(Context ctx) {
		context = ctx;
		if (single == null) {
			single = new DBManager();
			new DatabaseHelper(context);
		}
		return single;
	}

	/**
	 * Value stored in standby to mark a saved image, the counterpart of MSG.
	 */
	private static final String PIC = "pic";

	/**
	 * Overwrites the eight article columns and leaves spare, reserve and standby alone; the target
	 * is given only by the URI with newsId appended, with no selection, so the content provider
	 * behind that URI decides which rows change.
	 */
	public void updateNewsEntity(NewsEntity news) {
		writeLock.lock();
		try {
			ContentValues values = new ContentValues();
			values.put("newsId", news.newsId);
			values.put("title", news.title);
			values.put("source", news.source);
			values.put("sourceUrl", news.sourceUrl);
			values.put("newsUrl", news.newsUrl);
			values.put("newsTime", news.newsTime);
			values.put("imgUrl", news.imgUrl);
			values.put("description", news.description);

			Uri uri = Uri.withAppendedPath(Provider.CONTENT_URI, news.newsId);
			context.getContentResolver().update(uri, values, null, null);
		} finally {
			writeLock.unlock();
		}
	}

	/**
	 * The row gets no spare, reserve or standby value, so it matches none of the favourite, image
	 * or cached-list queries and is reached only by lookups and deletes that filter on newsId
	 * alone or on nothing.
	 */
	public void insertNewsEntity(NewsEntity news) {
		writeLock.lock();
		try {
			insertData(news);
		} finally {
			writeLock.unlock();
		}

	}

	/**
	 * Copies the entity's reserve and sets standby to MSG, the value queryFavoutireEntity,
	 * queryFavoutireList and deleteFavourite match on.
	 */
	public void insertFavoutireEntity(NewsEntity news) {
		writeLock.lock();
		try {
			ContentValues values = new ContentValues();
			values.put("newsId", news.newsId);
			values.put("title", news.title);
			values.put("source", news.source);
			values.put("sourceUrl", news.sourceUrl);
			values.put("newsUrl", news.newsUrl);
			values.put("newsTime", news.newsTime);
			values.put("imgUrl", news.imgUrl);
			values.put("description", news.description);
			values.put("reserve", news.reserve);
			values.put("standby", MSG);

			context.getContentResolver().insert(Provider.CONTENT_URI, values);
		} finally {
			writeLock.unlock();
		}

	}

	/**
	 * True when at least one row has this newsId with standby MSG; false when the resolver returns
	 * no cursor or an exception is caught.
	 */
	public boolean queryFavoutireEntity(NewsEntity news) {
		boolean isFavourite = false;
		readLock.lock();
		String selection = "newsId=? and standby=?";

		String[] projection = {"newsId", "standby"};
		String[] selectionArgs = {news.newsId, MSG};
		Cursor c = null;

		try {
			c = context.getContentResolver().query(Provider.CONTENT_URI, projection, selection, selectionArgs, null);
			if (c != null) {
				// moveToFirst is evaluated before the finally block closes the cursor, so the
				// returned value is already fixed.
				return c.moveToFirst();
			} else {
				return isFavourite;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			readLock.unlock();
			closeCursor(c);
		}
		return isFavourite;
	}

	// Returns up to 20 favourites beginning at position start
	public ArrayList<NewsEntity> queryFavoutireList(int start) {
		// Stays null when no favourite exists or an exception is caught, so callers get null
		// rather than an empty list.
		ArrayList<NewsEntity> newsEntity = null;
		readLock.lock();
		String selection = "standby=?";

		String[] projection = {"newsId", "title", "source", "sourceUrl", "newsUrl", "newsTime", "imgUrl",
				"description", "spare", "reserve", "standby"};
		String[] selectionArgs = {MSG};
		Cursor c = null;

		try {
			c = context.getContentResolver().query(Provider.CONTENT_URI, projection, selection, selectionArgs, null);
			int count = c.getCount();
			if (c != null && count > 0) {

				newsEntity = new ArrayList<NewsEntity>();
				c.moveToFirst();
				// With 20 or fewer rows the whole set is returned and start is ignored; for
				// example, 12 rows with start 20 still yield rows 0 to 11.
				if (count <= 20) {
					for (int i = 0; i < count; i++) {
						queryCursor(c, newsEntity, i);
					}
				} else if (start == 0) {

					// More than 20 rows and start 0: rows 0 to 19.
					for (int i = start; i < 20; i++) {
						queryCursor(c, newsEntity, i);
					}
				} else {
					// num is the exclusive end: with 45 rows and start 20, 25 is not below 20, so
					// num is 40 and rows 20 to 39 are read; with start 30, 15 is below 20, so num
					// is 45. A start at or past count makes num equal count and the loop adds
					// nothing, giving an empty list.
					int num = count - start < 20 ? count : start + 20;
					for (int i = start; i < num; i++) {
						queryCursor(c, newsEntity, i);
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			readLock.unlock();
			closeCursor(c);
		}

		return newsEntity;
	}

	/**
	 * Jumps to absolute position i and reads columns 0 to 10 by index, so the caller's projection
	 * must list the eleven columns in order from newsId through standby.
	 */
	private void queryCursor(Cursor c, ArrayList<NewsEntity> newsEntity, int i) {
		c.moveToPosition(i);
		NewsEntity news = new NewsEntity();
		news.newsId = c.getString(0);
		news.title = c.getString(1);
		news.source = c.getString(2);
		news.sourceUrl = c.getString(3);
		news.newsUrl = c.getString(4);
		news.newsTime = c.getString(5);
		news.imgUrl = c.getString(6);
		news.description = c.getString(7);

		news.spare = c.getString(8);

		news.reserve = c.getString(9);
		news.standby = c.getString(10);
		newsEntity.add(news);
	}

	/**
	 * Like insertFavoutireEntity but tags the row with PIC, so an image and a favourite for the
	 * same newsId are separate rows.
	 */
	public void insertImageEntity(NewsEntity news) {
		writeLock.lock();
		try {
			ContentValues values = new ContentValues();
			values.put("newsId", news.newsId);
			values.put("title", news.title);
			values.put("source", news.source);
			values.put("sourceUrl", news.sourceUrl);
			values.put("newsUrl", news.newsUrl);
			values.put("newsTime", news.newsTime);
			values.put("imgUrl", news.imgUrl);
			values.put("description", news.description);

			values.put("reserve", news.reserve);
			values.put("standby", PIC);

			context.getContentResolver().insert(Provider.CONTENT_URI, values);
		} finally {
			writeLock.unlock();
		}
	}

	/**
	 * Same test as queryFavoutireEntity but for standby PIC; the spare column in the projection is
	 * never read.
	 */
	public boolean queryImageEntity(NewsEntity news) {
		boolean isFavourite = false;
		readLock.lock();
		String selection = "newsId=? and standby=?";

		String[] projection = {"newsId", "spare", "standby"};
		String[] selectionArgs = {news.newsId, PIC};
		Cursor c = null;

		try {
			c = context.getContentResolver().query(Provider.CONTENT_URI, projection, selection, selectionArgs, null);
			if (c != null) {
				return c.moveToFirst();
			} else {
				return isFavourite;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			readLock.unlock();
			closeCursor(c);
		}
		return isFavourite;
	}

	/**
	 * Returns every image row in resolver order with no paging, or null when none exist or an
	 * exception is caught.
	 */
	public ArrayList<NewsEntity> queryImageList() {
		readLock.lock();
		String selection = "standby=?";

		String[] projection = {"newsId", "title", "source", "sourceUrl", "newsUrl", "newsTime", "imgUrl",
				"description", "spare", "reserve", "standby"};
		String[] selectionArgs = {PIC};
		Cursor c = null;

		try {
			c = context.getContentResolver().query(Provider.CONTENT_URI, projection, selection, selectionArgs, null);
			if (c != null && c.getCount() > 0) {

				ArrayList<NewsEntity> newsEntity = new ArrayList<NewsEntity>();
				while (c.moveToNext()) {
					NewsEntity news = new NewsEntity();
					news.newsId = c.getString(0);
					news.title = c.getString(1);
					news.source = c.getString(2);
					news.sourceUrl = c.getString(3);
					news.newsUrl = c.getString(4);
					news.newsTime = c.getString(5);
					news.imgUrl = c.getString(6);
					news.description = c.getString(7);

					news.spare = c.getString(8);

					news.reserve = c.getString(9);
					news.standby = c.getString(10);
					newsEntity.add(news);
				}
				return newsEntity;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			readLock.unlock();
			closeCursor(c);
		}

		return null;
	}

	/**
	 * Accepts a null cursor, since the finally blocks call it even when the query threw before c
	 * was assigned.
	 */
	private void closeCursor(Cursor c) {
		if (c != null && !c.isClosed()) {
			c.close();
		}
	}

	/**
	 * Takes no lock; both insertNewsEntity overloads that call it already hold the write lock.
	 */
	private void insertData(NewsEntity news) {
		ContentValues values = new ContentValues();
		values.put("newsId", news.newsId);
		values.put("title", news.title);
		values.put("source", news.source);

		values.put("sourceUrl", news.sourceUrl);
		values.put("newsUrl", news.newsUrl);
		values.put("newsTime", news.newsTime);
		values.put("imgUrl", news.imgUrl);
		values.put("description", news.description);

		context.getContentResolver().insert(Provider.CONTENT_URI, values);
	}

	/**
	 * The write lock is held across the whole loop, so readers using this manager cannot run
	 * between the inserts of one batch.
	 */
	public void insertNewsEntity(ArrayList<NewsEntity> newsEntity) {
		writeLock.lock();
		try {
			for (NewsEntity news : newsEntity) {
				insertData(news);
			}
		} finally {
			writeLock.unlock();
		}

	}

	/**
	 * Each row gets spare set to currentItem and reserve set to the list name, the pair
	 * getListResponseEntity filters on later. Null or empty lists are skipped.
	 */
	public void insertNewsEntity(News news, String currentItem) {
		writeLock.lock();
		try {
			if (news.newsList != null && !news.newsList.isEmpty()) {
				for (NewsEntity newsentity : news.newsList) {
					ContentValues values = new ContentValues();
					values.put("newsId", newsentity.newsId);
					values.put("title", newsentity.title);
					values.put("source", newsentity.source);

					values.put("sourceUrl", newsentity.sourceUrl);
					values.put("newsUrl", newsentity.newsUrl);
					values.put("newsTime", newsentity.newsTime);
					values.put("imgUrl", newsentity.imgUrl);
					values.put("description", newsentity.description);

					values.put("spare", currentItem);

					values.put("reserve", "newsList");
					context.getContentResolver().insert(Provider.CONTENT_URI, values);
				}
			}
			if (news.headNewsList != null && !news.headNewsList.isEmpty()) {
				for (NewsEntity newsentity : news.headNewsList) {
					ContentValues values = new ContentValues();
					values.put("newsId", newsentity.newsId);
					values.put("title", newsentity.title);
					values.put("source", newsentity.source);

					values.put("sourceUrl", newsentity.sourceUrl);
					values.put("newsUrl", newsentity.newsUrl);
					values.put("newsTime", newsentity.newsTime);
					values.put("imgUrl", newsentity.imgUrl);
					values.put("description", newsentity.description);

					values.put("spare", currentItem);

					values.put("reserve", "headNewsList");
					context.getContentResolver().insert(Provider.CONTENT_URI, values);
				}
			}
		} finally {
			writeLock.unlock();
		}
	}

	/**
	 * Holds the read lock across both lookups so no write from this manager lands between them; a
	 * list with no rows comes back null, replacing the empty list News starts with.
	 */
	public News getListResponseEntity(String currentItem) {
		readLock.lock();
		News news = new News();
		try {
			news.newsList = queryNewsListResponseEntity(currentItem, "newsList");
			news.headNewsList = queryNewsListResponseEntity(currentItem, "headNewsList");
		} finally {
			readLock.unlock();
		}
		return news;
	}

	/**
	 * Takes no lock of its own; getListResponseEntity calls it while holding the read lock.
	 */
	public ArrayList<NewsEntity> queryNewsListResponseEntity(String currentItem, String flag) {

		String selection = "spare=? and reserve=?";

		String[] projection = {"newsId", "title", "source", "sourceUrl", "newsUrl", "newsTime", "imgUrl",
				"description", "spare", "reserve", "standby"};
		String[] selectionArgs = {currentItem, flag};
		Cursor c = context.getContentResolver().query(Provider.CONTENT_URI, projection, selection, selectionArgs, null);

		try {
			if (c != null && c.getCount() > 0) {

				ArrayList<NewsEntity> newsEntity = new ArrayList<NewsEntity>();
				while (c.moveToNext()) {
					NewsEntity news = new NewsEntity();
					news.newsId = c.getString(0);
					news.title = c.getString(1);
					news.source = c.getString(2);
					news.sourceUrl = c.getString(3);
					news.newsUrl = c.getString(4);
					news.newsTime = c.getString(5);
					news.imgUrl = c.getString(6);
					news.description = c.getString(7);

					news.spare = c.getString(8);

					news.reserve = c.getString(9);
					news.standby = c.getString(10);
					newsEntity.add(news);
				}
				return newsEntity;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(c);
		}
		return null;
	}

	/**
	 * No selection, so rows of every kind are returned, favourites, images and cached list rows
	 * included, with only the eight article columns read.
	 */
	public ArrayList<NewsEntity> queryNewsEntity() {
		readLock.lock();
		String[] projection = {"newsId", "title", "source", "sourceUrl", "newsUrl", "newsTime", "imgUrl",
				"description"};
		Cursor c = null;

		try {
			c = context.getContentResolver().query(Provider.CONTENT_URI, projection, null, null, null);
			if (c != null && c.getCount() > 0) {

				ArrayList<NewsEntity> newsEntity = new ArrayList<NewsEntity>();
				while (c.moveToNext()) {
					NewsEntity news = new NewsEntity();
					news.newsId = c.getString(0);
					news.title = c.getString(1);
					news.source = c.getString(2);
					news.sourceUrl = c.getString(3);
					news.newsUrl = c.getString(4);
					news.newsTime = c.getString(5);
					news.imgUrl = c.getString(6);
					news.description = c.getString(7);
					newsEntity.add(news);
				}
				return newsEntity;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			readLock.unlock();
			closeCursor(c);
		}
		return null;
	}

	/**
	 * When several rows share the id, such as a plain row and a favourite copy, only the first is
	 * read.
	 */
	public NewsEntity queryNewsEntity(String id) {
		NewsEntity newsEntity = null;
		readLock.lock();
		String[] projection = {"newsId", "title", "source", "sourceUrl", "newsUrl", "newsTime", "imgUrl",
				"description"};
		Cursor c = null;

		try {
			c = context.getContentResolver().query(Provider.CONTENT_URI, projection, "newsId=?",
					new String[]{id}, null);
			if (c != null && c.getCount() > 0) {

				c.moveToFirst();
				newsEntity = new NewsEntity();
				newsEntity.newsId = c.getString(0);
				newsEntity.title = c.getString(1);
				newsEntity.source = c.getString(2);
				newsEntity.sourceUrl = c.getString(3);
				newsEntity.newsUrl = c.getString(4);
				newsEntity.newsTime = c.getString(5);
				newsEntity.imgUrl = c.getString(6);
				newsEntity.description = c.getString(7);

			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			readLock.unlock();
			closeCursor(c);
		}
		return newsEntity;
	}

	/**
	 * Matches on newsId alone, so favourite, image and cached-list rows for that id are removed as
	 * well.
	 */
	public void deleteItem(String id) {
		writeLock.lock();

		try {
			String selection = "newsId=?";

			String[] selectionArgs = {id};

			context.getContentResolver().delete(Provider.CONTENT_URI, selection, selectionArgs);
		} finally {
			writeLock.unlock();
		}
	}

	/**
	 * Removes only the favourite rows for the id and leaves image and other rows.
	 */
	public void deleteFavourite(String id) {
		writeLock.lock();
		try {
			String selection = "newsId=? and standby=?";

			String[] selectionArgs = {id, MSG};

			context.getContentResolver().delete(Provider.CONTENT_URI, selection, selectionArgs);
		} finally {
			writeLock.unlock();
		}

	}

	public void deleteFavouriteImage(String id) {
		writeLock.lock();
		try {
			String selection = "newsId=? and standby=?";

			String[] selectionArgs = {id, PIC};

			context.getContentResolver().delete(Provider.CONTENT_URI, selection, selectionArgs);
		} finally {
			writeLock.unlock();
		}

	}
}
