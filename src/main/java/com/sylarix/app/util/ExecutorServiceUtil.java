/*
 * Saves a list in parallel by cutting it into at most poolSize consecutive sublists. Each sublist
 * goes to its own task on a fixed thread pool, and each task calls AppCommonService.batchSave. The
 * service bean is fetched from the Spring context on first use and cached in a static field. The
 * call blocks until every task has finished and rethrows the first task failure it reaches.
 */
package com.sylarix.app.util;

import com.sylarix.app.common.service.AppCommonService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.jeecgframework.core.util.ApplicationContextUtil;

/**
 * 多线程辅助类
 */
public class ExecutorServiceUtil {
	private static AppCommonService appCommonService;
	
	/**
	 * 批量保存，默认20个线程
	 * @param dataList
	 */
	public static <T> void batchSave(List<T> dataList){
		batchSave(dataList, 20);
	}
	
	/**
	 * 批量保存dataList
	 * @param dataList
	 * @param poolSize 线程池大小
	 */
	public static <T> void batchSave(List<T> dataList, int poolSize) {
		if(appCommonService == null)
			appCommonService = (AppCommonService) ApplicationContextUtil.getContext().getBean("appCommonService");
		
		//创建一个可重用固定线程数的线程池
		ExecutorService exec = Executors.newFixedThreadPool(poolSize);

		List<List<T>> allList = new ArrayList<List<T>>();
		
		// For example, 45 items with a pool of 20 give a chunk length of 2. The first 19 chunks
		// take 38 items, and the last takes the remaining 7. A list no longer than poolSize
		// becomes a single chunk, so only one task runs.
		if(dataList.size() > poolSize){
			int offset = 0;
			int length = dataList.size() / poolSize;
			
			for(int i=0; i<poolSize; i++){
				if(i == poolSize-1){
					length = dataList.size() - length * (poolSize-1);
				}
				
				// subList returns views backed by dataList, so the caller must not structurally
				// change dataList until this method returns.
				allList.add(dataList.subList(offset, offset+length));
				offset += length;
			}
		}else{
			allList.add(dataList);
		}
		
		final List<List<T>> allListFinal = allList;
		
		List<Callable<Map<String, Object>>> tasks = new ArrayList<Callable<Map<String, Object>>>();
		Callable<Map<String, Object>> task = null;
		
		for(int i = 0; i < allList.size(); i++){ //一个循环就是一个线程
			final int iFinal = i;
			task = new Callable<Map<String, Object>>() {
				@Override
				public Map<String, Object> call() throws Exception {
					
					List<T> list = allListFinal.get(iFinal);
					
					appCommonService.batchSave(list);
					
					return null;
				}
			};
			
			tasks.add(task);
		}

		try {
			long start = System.currentTimeMillis();
			// Blocks until every task ends; an exception inside a task is thrown on to the caller.
			for (Future<Map<String, Object>> f : exec.invokeAll(tasks)) {
				// get() rethrows a task's exception wrapped in ExecutionException, which is
				// handled below.
				f.get();
			}
			System.out.println("执行任务消耗了 ："+(System.currentTimeMillis()-start)+"毫秒");
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		} catch (ExecutionException e) {
			// The pool is shut down before the failure's cause is rethrown unchecked. An
			// InterruptedException is only printed, and execution continues to the normal
			// shutdown.
			exec.shutdown();
			throw new RuntimeException(e.getCause());
		}

		// 关闭线程池  
		exec.shutdown();
	}
	
}
