/*
 * Checks ExecutorServiceUtil.batchSave against the database that BaseTestCase sets up. Every
 * stored row is tagged with NAME, so the query and the cleanup touch only these rows.
 */
package com.sylarix.app.util;

import static org.junit.Assert.assertEquals;
import org.springframework.test.context.web.WebAppConfiguration;

import com.sylarix.app.common.BaseTestCase;
import com.sylarix.app.web.system.entity.sys.EpSysSeqHistoryEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.transaction.AfterTransaction;

/** batchSave stores on its own threads, outside the test's transaction: the rows are removed after it */
@WebAppConfiguration
public class ExecutorServiceUtilTest extends BaseTestCase {

	private static final String NAME = "batch-save-test";

	@Autowired
	private JdbcTemplate jdbcTemplate;

	private static List<EpSysSeqHistoryEntity> rows(int from, int to) {
		List<EpSysSeqHistoryEntity> list = new ArrayList<EpSysSeqHistoryEntity>();
		for (int i = from; i <= to; i++) {
			EpSysSeqHistoryEntity e = new EpSysSeqHistoryEntity();
			e.setSeqNameEn(NAME);
			e.setSeqContent(String.valueOf(i));
			list.add(e);
		}
		return list;
	}

	@Test
	public void storesEveryRow() {
		// 7 rows on 3 threads: 2, 2 and 3; 2 rows with the default 20 threads: one list
		ExecutorServiceUtil.batchSave(rows(1, 7), 3);
		ExecutorServiceUtil.batchSave(rows(8, 9));
		// An empty list must be accepted and must store nothing.
		ExecutorServiceUtil.batchSave(rows(1, 0));
		// Adding 0 compares the text column as numbers rather than character by character.
		List<String> stored = jdbcTemplate.queryForList(
				"select seqContent from ep_sys_seq_history where seqNameEn = ? order by seqContent + 0", String.class, NAME);
		assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 9]", stored.toString());
	}

	@Test(expected = RuntimeException.class)
	public void aFailedSaveReachesTheCaller() {
		List<EpSysSeqHistoryEntity> list = rows(1, 3);
		// A failure on a worker thread must still reach the calling thread as a RuntimeException.
		list.get(1).setSeqContent(StringUtils.repeat("x", 201)); // longer than the column
		ExecutorServiceUtil.batchSave(list, 2);
	}

	/**
	 * Runs after the test transaction ends, so it can delete the rows that batchSave committed on
	 * its own threads.
	 */
	@AfterTransaction
	public void removeRows() {
		jdbcTemplate.update("delete from ep_sys_seq_history where seqNameEn = ?", NAME);
	}
}
