/*
 * Static gateway to the app's greenDAO tables: call records, country dialing codes, SMS messages,
 * abnormal purchase orders, feedback replies, contacts and bulletins. Every method fetches the
 * DaoSession from App.getInstance() on each call, so the application's session must exist before
 * any of these run, and nothing is cached here. Country-code lookups return the first matching row
 * or null, and some of them normalize the input first. Message grouping goes through a raw SQL
 * query read by column name. The remaining methods are thin wrappers over greenDAO insert,
 * insertOrReplace, update, delete and query-builder calls.
 */
package com.calriza.freecallpro.db;

import android.database.Cursor;
import android.text.TextUtils;

import com.calriza.freecallpro.App;
import com.calriza.freecallpro.bean.BulletinMsgBean;
import com.calriza.freecallpro.bean.BulletinMsgBeanDao;
import com.calriza.freecallpro.bean.DaoSession;
import com.calriza.freecallpro.utils.DataUtils;
import com.calriza.freecallpro.utils.LogUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 数据库管理类
 */
public class DBHelper {
	
	//------------------------------------拨打记录------------------------------------------
	
	/**
	 * 插入数据
	 * @param bean
	 */
	public static void insertPhoneRecord(PhoneRecordBean bean){
		// Plain insert, unlike the insertOrReplace used for messages, contacts and orders; use
		// updatePhoneRecord for rows already stored.
		App.getInstance().getDaoSession().getPhoneRecordBeanDao().insert(bean);
	}
	
	/**
	 * 删除数据
	 * @param bean
	 */
	public static void deletePhoneRecord(PhoneRecordBean bean){
		App.getInstance().getDaoSession().getPhoneRecordBeanDao().delete(bean);
	}
	
	/**
	 * 更新数据
	 * @param bean
	 */
	public static void updatePhoneRecord(PhoneRecordBean bean){
		App.getInstance().getDaoSession().getPhoneRecordBeanDao().update(bean);
	}
	
	/**
	 * 查询所有数据
	 * @param uuid
	 */
	public static List<PhoneRecordBean> inquireAllPhoneRecord(String uuid){
		// Returns only rows whose Uuid equals the argument, newest CallTime first; no match gives
		// an empty list.
		return App.getInstance().getDaoSession().queryBuilder(PhoneRecordBean.class)
				.where(PhoneRecordBeanDao.Properties.Uuid.eq(uuid))
				.orderDesc(PhoneRecordBeanDao.Properties.CallTime)
				.build().list();
	}
	
	/**
	 * 主键查询某条数据
	 * @param id
	 */
	public static PhoneRecordBean inquirePhoneRecord(long id){
		// unique() returns null when no row has this id.
		return App.getInstance().getDaoSession().queryBuilder(PhoneRecordBean.class)
				.where(PhoneRecordBeanDao.Properties.Id.eq(id))
				.build().unique();
	}
	
	//------------------------------------拨打记录------------------------------------------  end
	
	//------------------------------------国家区号------------------------------------------
	
	public static boolean haveCodeData(){
		boolean have = false;
		// Loads every country-code row just to test for emptiness; the result is true when at
		// least one row is stored.
		List<CountryCodeBean> list = App.getInstance().getDaoSession().getCountryCodeBeanDao().queryBuilder().list();
		if(!DataUtils.arrayIsEmpty(list)){
			have = true;
		}
		return have;
	}
	
	public static void insertCountryCode(List<CountryCodeBean> list){
		// insertInTx writes the whole list in one transaction. The table has no key, so inserting
		// the same list again adds duplicate rows rather than replacing them.
		App.getInstance().getDaoSession().getCountryCodeBeanDao().insertInTx(list);
	}
	
	/**
	 * 判断是否有该区号
	 * @param code 查询的codeString
	 * @return
	 */
	public static boolean hasCountryCode(String code){
		LogUtils.e("查询的code:" + code);
		// A null or empty code returns false without querying.
		if(TextUtils.isEmpty(code)){
			return false;
		}
		// Normalizes before matching: " +1 268 " becomes "1268" after trimming and removing every
		// '+' and space, so only a stored code in that bare form can match.
		code = code.trim().replace("+", "").replace(" ", "");
		LogUtils.e("处理的code:" + code);
		boolean have = false;
		List<CountryCodeBean> list = App.getInstance().getDaoSession().getCountryCodeBeanDao().queryBuilder()
				.where(CountryCodeBeanDao.Properties.CountryCode.eq(code))
				.build()
				.list();
		
		if(!DataUtils.arrayIsEmpty(list)){
			have = true;
		}
		return have;
	}
	
	/**
	 * 查询所有的区号
	 * @return
	 */
	public static List<CountryCodeBean> inquireAllCode(){
		return App.getInstance().getDaoSession().getCountryCodeBeanDao().queryBuilder().build().list();
	}
	
	/**
	 * 根据名称查询code
	 * @param name
	 * @return
	 */
	public static List<CountryCodeBean> inquireCodeByName(String name){
		// Prefix match on Country_us: "Ch" matches every row whose Country_us starts with Ch. The
		// name goes into the LIKE pattern as given, so a '%' or '_' in it acts as a wildcard.
		return App.getInstance().getDaoSession().getCountryCodeBeanDao().queryBuilder()
				.where(CountryCodeBeanDao.Properties.Country_us.like(name + "%"))
				.list();
	}
	
	/**
	 * 根据区号查询国家iso
	 * @param code
	 * @return
	 */
	public static String inquireIsoByCode(String code){
		if(TextUtils.isEmpty(code)){
			return null;
		}
		// Same normalization as hasCountryCode, so "+44" and "44" resolve to the same ISO.
		code = code.trim().replace("+", "").replace(" ", "");
		List<CountryCodeBean> list = App.getInstance().getDaoSession().getCountryCodeBeanDao().queryBuilder()
				.where(CountryCodeBeanDao.Properties.CountryCode.eq(code))
				.build()
				.list();
		// The table allows duplicate codes; the first row the query returns supplies the result.
		if(!DataUtils.arrayIsEmpty(list)){
			return list.get(0).getIso();
		}else{
			return null;
		}
	}
	
	/**
	 * 根据ISO查询name
	 * @param iso
	 * @return
	 */
	public static String inquireNameByIso(String iso){
		if(TextUtils.isEmpty(iso)){
			return null;
		}
		// Matches the ISO exactly as given, with no trimming, and returns that row's Country_us
		// value, or null when nothing matches.
		List<CountryCodeBean> list = App.getInstance().getDaoSession().getCountryCodeBeanDao().queryBuilder()
				.where(CountryCodeBeanDao.Properties.Iso.eq(iso))
				.build()
				.list();
		if(!DataUtils.arrayIsEmpty(list)){
			return list.get(0).getCountry_us();
		}else{
			return null;
		}
	}
	
	
	/**
	 * 根据ISO查找区号
	 * @param iso
	 * @return
	 */
	public static String getCountryCodeByIso(String iso){
		if(TextUtils.isEmpty(iso)){
			return null;
		}
		// Returns the COUNTRY_CODE string of the first row with this ISO, in the form it was
		// stored.
		List<CountryCodeBean> list = App.getInstance().getDaoSession().getCountryCodeBeanDao().queryBuilder()
				.where(CountryCodeBeanDao.Properties.Iso.eq(iso))
				.build()
				.list();
		if(!DataUtils.arrayIsEmpty(list)){
			return list.get(0).getCountryCode();
		}else{
			return null;
		}
	}
	
	/**
	 * 根据ISO查询数据
	 * @param iso
	 * @return
	 */
	public static CountryCodeBean inquireCountryCode(String iso) {
		if(TextUtils.isEmpty(iso)){
			return null;
		}
		List<CountryCodeBean> list = App.getInstance().getDaoSession().getCountryCodeBeanDao().queryBuilder()
				.where(CountryCodeBeanDao.Properties.Iso.eq(iso))
				.build()
				.list();
		if(!DataUtils.arrayIsEmpty(list)){
			return list.get(0);
		}else{
			return null;
		}
	}
	
	/**
	 * 根据CountryCode查询数据
	 * @return
	 */
	public static CountryCodeBean inquireCountryCodeByCode(String code){
		if(TextUtils.isEmpty(code)){
			return null;
		}
		// Unlike hasCountryCode and inquireIsoByCode, the code is matched exactly as given, with
		// no trimming and no removal of '+' or spaces, so " 86" and "86" are different lookups.
		List<CountryCodeBean> list = App.getInstance().getDaoSession().getCountryCodeBeanDao().queryBuilder()
				.where(CountryCodeBeanDao.Properties.CountryCode.eq(code))
				.build()
				.list();
		if(!DataUtils.arrayIsEmpty(list)){
			return list.get(0);
		}else{
			return null;
		}
	}
	
	//------------------------------------国家区号------------------------------------------   end
	
	//------------------------------------短信------------------------------------------
	/**
	 * 插入短信
	 * @param id
	 * @param name
	 * @param myNum
	 * @param content
	 * @param otherSideNum
	 * @param isMine
	 * @param status
	 */
	public static void insertMessage(long id,String name,String myNum,String content,String otherSideNum,boolean isMine,int status){
		
		// The message's Date is set to the current time; ReceiveDate and Readed are not set here.
		MessageBean bean = new MessageBean();
		bean.setId(id);
		bean.setContent(content);
		bean.setName(name);
		bean.setMyNum(myNum);
		bean.setOtherSideNum(otherSideNum);
		bean.setMine(isMine);
		bean.setDate(new Date());
		bean.setSendStatus(status);
		
		insertMessage(bean);
	}
	
	/**
	 * 插入数据
	 * @param bean
	 */
	public static void insertMessage(MessageBean bean){
		// insertOrReplace overwrites any stored message with the same key, so inserting an id
		// again replaces the earlier message.
		App.getInstance().getDaoSession().getMessageBeanDao().insertOrReplace(bean);
	}
	
	/**
	 * 更新发送状态
	 * @param id
	 * @param status
	 */
	public static void updateMessage(long id,int status){
		DaoSession session = App.getInstance().getDaoSession();
		// Read-modify-write: only the status changes and the other fields keep their stored
		// values. An unknown id leaves the table untouched.
		MessageBean bean = session.getMessageBeanDao().queryBuilder().where(MessageBeanDao.Properties.Id.eq(id)).unique();
		if(null != bean){
			bean.setSendStatus(status);
			session.getMessageBeanDao().update(bean);
		}
	}
	
	/**
	 * 更新数据
	 * @param bean
	 */
	public static void updateMessage(MessageBean bean){
		App.getInstance().getDaoSession().getMessageBeanDao().update(bean);
	}
	
	/**
	 * 更新数据
	 * @param list
	 */
	public static void updateMessage(List<MessageBean> list){
		// All updates in the list run in one transaction.
		App.getInstance().getDaoSession().getMessageBeanDao().updateInTx(list);
	}
	
	/**
	 * 按ShowNum分组查询短信
	 * @return
	 */
	public static List<MessageBean> getMessageGroupByShowNum(){
		// Groups by SHOW_NUM, so each distinct show number yields one row. With no aggregate
		// function, SQLite takes the other columns from one row of the group, not necessarily the
		// newest message. The column names come from the Properties constants, but the table name
		// MESSAGE_BEAN is written literally.
		String sql = "SELECT "+MessageBeanDao.Properties.OtherSideNum.columnName+","+MessageBeanDao.Properties.Id.columnName+","+MessageBeanDao.Properties.MyNum.columnName+","+MessageBeanDao.Properties.Name.columnName
				+","+MessageBeanDao.Properties.Content.columnName+","+MessageBeanDao.Properties.Date.columnName+","+MessageBeanDao.Properties.Mine.columnName
				+","+MessageBeanDao.Properties.ReceiveDate.columnName+","+MessageBeanDao.Properties.Readed.columnName+","+MessageBeanDao.Properties.SendStatus.columnName
				+","+MessageBeanDao.Properties.ShowNum.columnName+" FROM MESSAGE_BEAN GROUP BY "+MessageBeanDao.Properties.ShowNum.columnName;
		List<MessageBean> list = new ArrayList<MessageBean>();
		DaoSession daoSession = App.getInstance().getDaoSession();
		Cursor cursor = daoSession.getDatabase().rawQuery(sql, null);
		//处理查询到的结果
		
		if(null != cursor){
			try{
				// Columns are looked up by name, so their order in the SELECT list does not
				// matter, but each one must be present or getColumnIndex returns -1.
				while(cursor.moveToNext()){
					long id = cursor.getLong(cursor.getColumnIndex(MessageBeanDao.Properties.Id.columnName));
					String otherNum = cursor.getString(cursor.getColumnIndex(MessageBeanDao.Properties.OtherSideNum.columnName));
					String myNum = cursor.getString(cursor.getColumnIndex(MessageBeanDao.Properties.MyNum.columnName));
					String name = cursor.getString(cursor.getColumnIndex(MessageBeanDao.Properties.Name.columnName));
					// A NULL date column reads as 0 here and becomes the epoch (0 ms) Date rather
					// than null.
					long date = cursor.getLong(cursor.getColumnIndex(MessageBeanDao.Properties.Date.columnName));
					long rdate = cursor.getLong(cursor.getColumnIndex(MessageBeanDao.Properties.ReceiveDate.columnName));
					String msg = cursor.getString(cursor.getColumnIndex(MessageBeanDao.Properties.Content.columnName));
					int isMine = cursor.getInt(cursor.getColumnIndex(MessageBeanDao.Properties.Mine.columnName));
					int sendState = cursor.getInt(cursor.getColumnIndex(MessageBeanDao.Properties.SendStatus.columnName));
					int readed = cursor.getInt(cursor.getColumnIndex(MessageBeanDao.Properties.Readed.columnName));
					String showNum = cursor.getString(cursor.getColumnIndex(MessageBeanDao.Properties.ShowNum.columnName));
					
					MessageBean bean = new MessageBean();
					bean.setId(id);
					bean.setOtherSideNum(otherNum);
					bean.setMyNum(myNum);
					bean.setName(name);
					bean.setDate(new Date(date));
					bean.setReceiveDate(new Date(rdate));
					bean.setContent(msg);
					// Booleans are stored as integers, and only 1 counts as true.
					bean.setMine(isMine == 1);
					bean.setSendStatus(sendState);
					bean.setReaded(readed == 1);
					bean.setShowNum(showNum);
					
					list.add(bean);
				}
			}catch (Exception e) {
				// On a read error the rows built so far are still returned; the finally block
				// closes the cursor in both cases.
				LogUtils.e(e.getMessage());
			}finally {
				cursor.close();
			}
			
		}
		LogUtils.e("短信结果是:" + list.size());
		return list;
	}
	
	/**
	 * 根据电话号码查询短信
	 * @param num
	 * @return
	 */
	public static List<MessageBean> inquireMessageByNum(String num){
		// Exact match on OtherSideNum with no ordering; distinct drops duplicate rows.
		return App.getInstance().getDaoSession().getMessageBeanDao().queryBuilder()
				.where(MessageBeanDao.Properties.OtherSideNum.eq(num))
				.distinct()
				.build()
				.list();
	}
	
	/**
	 * 根据id查询短信
	 * @param id id
	 * @return
	 */
	public static MessageBean inquireMessageById(long id){
		return App.getInstance().getDaoSession().getMessageBeanDao().queryBuilder()
				.where(MessageBeanDao.Properties.Id.eq(id))
				.unique();
	}
	
	/**
	 * 获取未读消息数量
	 * @return
	 */
	public static int inquireUnreadCount(){
		// greenDAO stores false as 0, so this counts rows whose Readed is 0; the whole list is
		// loaded only to take its size.
		List<MessageBean> list = App.getInstance().getDaoSession().getMessageBeanDao().queryBuilder()
				.where(MessageBeanDao.Properties.Readed.eq(false))
				.build()
				.list();
		if(!DataUtils.arrayIsEmpty(list)){
			return list.size();
		}else {	
			return 0;
		}
	}
	
	//------------------------------------短信------------------------------------------  end
	
	//------------------------------------异常订单------------------------------------------
	/**
	 * 检测是否有异常订单
	 * @return
	 */
	public static boolean haveAbnormalOrder(){
		boolean have = false;
		// True when the abnormal-order table holds at least one row.
		List<AbnormalOrderBean> list = inquireAbnormalOrder();
		if(!DataUtils.arrayIsEmpty(list)){
			have = true;
		}
		return have;
	}
	
	/**
	 * 查询异常订单
	 * @return
	 */
	public static List<AbnormalOrderBean> inquireAbnormalOrder(){
		return App.getInstance().getDaoSession().getAbnormalOrderBeanDao().queryBuilder().list();
	}
	
	/**
	 * 插入订单数据
	 * @param productId
	 * @param orderId
	 * @param token
	 * @param credits
	 */
	public static void insertAbnormalOrder(String productId,String orderId,String token,int credits){
		AbnormalOrderBean bean = new AbnormalOrderBean();
		bean.setProductId(productId);
		bean.setOrderId(orderId);
		bean.setToken(token);
		bean.setCredits(credits);
		// Stamped with the current time; insertOrReplace replaces any order stored under the same
		// key.
		bean.setDate(new Date(System.currentTimeMillis()));
		App.getInstance().getDaoSession().getAbnormalOrderBeanDao().insertOrReplace(bean);
	}
	
	/**
	 * 删除异常订单
	 */
	public static void deleteAbnormalOrder(){
		// Removes every abnormal order, not just one.
		App.getInstance().getDaoSession().getAbnormalOrderBeanDao().deleteAll();
	}
	
	
	//------------------------------------异常订单------------------------------------------  end
	
	//------------------------------------意见反馈------------------------------------------
	/**
	 * 插入意见反馈数据
	 */
	public static void insertFeedback(FeedbackReplyBean bean){
		App.getInstance().getDaoSession().getFeedbackReplyBeanDao().insertOrReplace(bean);
	}
	
	/**
	 * 查询是否有相应反馈
	 * @param bean
	 * @return
	 */
	public static boolean haveFeedback(FeedbackReplyBean bean){
		boolean have = false;
		// Looks up by the argument's id only, so bean must be non-null; no other field is
		// compared.
		FeedbackReplyBean replyBean = App.getInstance().getDaoSession().getFeedbackReplyBeanDao().queryBuilder()
				.where(FeedbackReplyBeanDao.Properties.Id.eq(bean.getId()))
				.build()
				.unique();
		if(null != replyBean){
			have = true;
		}
		
		return have;
	}
	
	/**
	 * 更新反馈数据
	 * @param bean
	 */
	public static void updateFeedback(FeedbackReplyBean bean){
		App.getInstance().getDaoSession().getFeedbackReplyBeanDao().update(bean);
	}
	
	//------------------------------------意见反馈------------------------------------------   end
	
	//------------------------------------通讯录------------------------------------------
	/**
	 * 插入通讯录
	 * @param contactBean
	 */
	public static void insertContact(ContactBean contactBean){
		App.getInstance().getDaoSession().getContactBeanDao().insertOrReplace(contactBean);
	}
	
	/**
	 * 批量插入数据
	 * @param list
	 */
	public static void insertContact(List<ContactBean> list){
		// The single-row overload uses insertOrReplace, but this batch form uses insertInTx, a
		// plain insert inside one transaction.
		App.getInstance().getDaoSession().getContactBeanDao().insertInTx(list);
	}
	
	/**
	 * 删除通讯录数据
	 * @param contactBean
	 */
	public static void deleteContact(ContactBean contactBean){
		App.getInstance().getDaoSession().getContactBeanDao().delete(contactBean);
	}
	
	/**
	 * 更新通讯录数据
	 * @param contactBean
	 */
	public static void updateContact(ContactBean contactBean){
		App.getInstance().getDaoSession().getContactBeanDao().update(contactBean);
	}
	
	/**
	 * 查询通讯录
	 * @return
	 */
	public static List<ContactBean> inquireContact(){
		// All contacts, sorted by Initials in ascending order.
		return App.getInstance().getDaoSession().getContactBeanDao().queryBuilder()
				.orderAsc(ContactBeanDao.Properties.Initials)
				.build()
				.list();
	}
	
	/**
	 * 查询联系人
	 * @param str
	 * @return
	 */
	public static List<ContactBean> inquireContact(String str){
		// Substring match on name or number: "13" finds both a contact named "Ann13" and one whose
		// number contains 13, with results sorted by Initials.
		return App.getInstance().getDaoSession().getContactBeanDao().queryBuilder()
				.whereOr(
						ContactBeanDao.Properties.Name.like("%" + str + "%"),
						ContactBeanDao.Properties.Number.like("%" + str + "%"))
				.orderAsc(ContactBeanDao.Properties.Initials)
				.build()
				.list();
	}
	
	/**
	 * 查找数据
	 * @param id
	 * @return
	 */
	public static ContactBean inquireContact(long id){
		// Returns null when no contact has this id.
		return App.getInstance().getDaoSession().getContactBeanDao().queryBuilder()
				.where(ContactBeanDao.Properties.Id.eq(id))
				.build()
				.unique();
	}
	
	//------------------------------------通讯录------------------------------------------   end
	
	//------------------------------------公告------------------------------------------
	/**
	 * 插入公告
	 * @param bean
	 */
	public static void insertBulletin(BulletinMsgBean bean){
		// Inserts only when no bulletin with this id exists, so a stored bulletin is kept as is
		// and never overwritten by a later copy.
		BulletinMsgBean msg = inquireBulletin(bean.getId());
		if(null != msg){
			return;
		}
		App.getInstance().getDaoSession().getBulletinMsgBeanDao().insert(bean);
	}
	
	/**
	 * 查询公告列表
	 * @return
	 */
	public static List<BulletinMsgBean> inquireBulletin(){
		// No ordering is applied, so rows come back in whatever order the database returns them.
		return App.getInstance().getDaoSession().getBulletinMsgBeanDao().queryBuilder().build().list();
	}
	
	/**
	 * 查询公告
	 * @param id
	 * @return
	 */
	public static BulletinMsgBean inquireBulletin(long id){
		return App.getInstance().getDaoSession().getBulletinMsgBeanDao().queryBuilder()
				.where(BulletinMsgBeanDao.Properties.Id.eq(id))
				.build()
				.unique();
	}
	
	//------------------------------------公告------------------------------------------  end
}
