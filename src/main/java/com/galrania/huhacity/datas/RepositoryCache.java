package com.galrania.huhacity.datas;

/** 这里进行内存数据存储
 */
public class RepositoryCache {

}
