/*
 * Runs every read and write of the Room database holding SimulInterpInfoEntity and
 * RecordInfoEntity rows on one single-thread executor, and returns each result through
 * IDataCallback on that worker thread. Because the queue is first in, first out, init must be
 * called before any other method; its build task then runs ahead of every later task. The save
 * methods chain a queued read with a write done inside the read's callback.
 */
package com.selviro.ai.manager;

import androidx.room.Room;

import com.selviro.ai.database.FeatureAiDatabase;
import com.selviro.ai.database.entity.RecordInfoEntity;
import com.selviro.ai.database.entity.SimulInterpInfoEntity;
import com.selviro.ai.util.ContextUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DatabaseManager {

  public static final String TAG = "DatabaseManager";

  /**
   * One worker means tasks never overlap and run in submission order, so a read queued after an
   * add sees the added row.
   */
  private static final ExecutorService executorService = Executors.newSingleThreadExecutor();

  /**
   * Assigned by init's task on the worker thread and read only by later tasks on that same thread.
   */
  private FeatureAiDatabase database ;

  private DatabaseManager() {

  }

  public static DatabaseManager getInstance() {
    return Singleton.instance;
  }

  /**
   * Returns right away; the database named "feature_ai_database" is built on the worker thread.
   */
  public void init() {
    executorService.execute(() -> {
      database = Room.databaseBuilder(
          ContextUtil.getAppContext(),
          FeatureAiDatabase.class, "feature_ai_database"
      ).build();
    });
  }

  public void getSimulInterpInfoList(IDataCallback<List<SimulInterpInfoEntity>> callback) {
    executorService.execute(() -> {
      // The callback runs on the executor thread, so a caller that needs the UI thread must switch
      // to it itself.
      callback.onResult(database.simulInterpInfoDao().getSimulInterpInfoList());
    });
  }

  public void getSimulInterpInfoListDesc(IDataCallback<List<SimulInterpInfoEntity>> callback) {
    executorService.execute(() -> {
      callback.onResult(database.simulInterpInfoDao().getSimulInterpInfoListDesc());
    });
  }

  public void getSimulInterpInfo(long id, IDataCallback<SimulInterpInfoEntity> callback) {
    executorService.execute(() -> {
      callback.onResult(database.simulInterpInfoDao().getSimulInterpInfo(id));
    });
  }

  /**
   * Passes the DAO's Long return value to the callback unchanged.
   */
  public void addSimulInterpInfo(SimulInterpInfoEntity si, IDataCallback<Long> callback) {
    executorService.execute(() -> {
      callback.onResult(database.simulInterpInfoDao().addSimulInterpInfo(si));
    });
  }

  /**
   * Deletion needs only the id, so a new entity carrying just that id is handed to the DAO. The
   * callback always gets true, whether or not a row existed.
   */
  public void removeSimulInterpInfo(long id, IDataCallback<Boolean> callback) {
    executorService.execute(() -> {
      SimulInterpInfoEntity si = new SimulInterpInfoEntity();
      si.setId(id);
      database.simulInterpInfoDao().removeSimulInterpInfo(si);
      callback.onResult(true);
    });
  }

  public void getRecordInfoList(IDataCallback<List<RecordInfoEntity>> callback) {
    executorService.execute(() -> {
      callback.onResult(database.recordInfoDao().getRecordInfoList());
    });
  }

  public void getRecordInfoListDesc(IDataCallback<List<RecordInfoEntity>> callback) {
    executorService.execute(() -> {
      callback.onResult(database.recordInfoDao().getRecordInfoListDesc());
    });
  }

  public void getRecordInfo(long id, IDataCallback<RecordInfoEntity> callback) {
    executorService.execute(() -> {
      callback.onResult(database.recordInfoDao().getRecordInfo(id));
    });
  }

  public void addRecordInfo(RecordInfoEntity ri, IDataCallback<Long> callback) {
    executorService.execute(() -> {
      callback.onResult(database.recordInfoDao().addRecordInfo(ri));
    });
  }

  /**
   * Same id-only delete as removeSimulInterpInfo; true is reported every time.
   */
  public void removeRecordInfo(long id, IDataCallback<Boolean> callback) {
    executorService.execute(() -> {
      RecordInfoEntity ri = new RecordInfoEntity();
      ri.setId(id);
      database.recordInfoDao().removeRecordInfo(ri);
      callback.onResult(true);
    });
  }

  /**
   * Read-modify-write: fetches the row, changes one field and hands the whole entity back to
   * addRecordInfo. The write runs inside the read callback on the executor thread, so it follows
   * every task queued before this call. A row that no longer exists is left unsaved.
   */
  public void saveRecordInfoName(long id, String name) {
    getRecordInfo(id, new IDataCallback<RecordInfoEntity>() {
      @Override
      public void onResult(RecordInfoEntity data) {
        if (data == null) return;
        data.setTitle(name);
        database.recordInfoDao().addRecordInfo(data);
      }
    });
  }

  /**
   * Same read-modify-write as saveRecordInfoName, replacing the text data.
   */
  public void saveRecordInfoOriginal(long id, String original) {
    getRecordInfo(id, new IDataCallback<RecordInfoEntity>() {
      @Override
      public void onResult(RecordInfoEntity data) {
        if (data == null) return;
        data.setTextData(original);
        database.recordInfoDao().addRecordInfo(data);
      }
    });
  }

  /**
   * Same read-modify-write, replacing the summary data.
   */
  public void saveRecordInfoSummary(long id, String summary) {
    getRecordInfo(id, new IDataCallback<RecordInfoEntity>() {
      @Override
      public void onResult(RecordInfoEntity data) {
        if (data == null) return;
        data.setSummaryData(summary);
        database.recordInfoDao().addRecordInfo(data);
      }
    });
  }

  /**
   * Same read-modify-write, replacing the mind map data.
   */
  public void saveRecordInfoMind(long id, String mind) {
    getRecordInfo(id, new IDataCallback<RecordInfoEntity>() {
      @Override
      public void onResult(RecordInfoEntity data) {
        if (data == null) return;
        data.setMindMapData(mind);
        database.recordInfoDao().addRecordInfo(data);
      }
    });
  }

  private static final class Singleton {
    private static final DatabaseManager instance = new DatabaseManager();
  }

  /**
   * Called once per operation on the worker thread. A lookup by id can deliver null, which the
   * save methods check for.
   */
  public interface IDataCallback<T> {
    void onResult(T data);
  }

}
