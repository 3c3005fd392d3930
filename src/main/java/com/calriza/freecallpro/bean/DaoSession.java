/*
 * Builds one DAO per entity from the configs DaoMaster registered. It then maps each entity class
 * to its DAO, so the base session's generic calls can find the right DAO by entity type. Each DAO
 * gets its own copy of the shared config with an identity scope of the requested type, so sessions
 * made from one master keep separate caches. The seven fields are final and set once in the
 * constructor, and the getters only hand back those instances.
 */
package com.calriza.freecallpro.bean;

import com.calriza.freecallpro.db.AbnormalOrderBean;
import com.calriza.freecallpro.db.AbnormalOrderBeanDao;
import com.calriza.freecallpro.db.ContactBean;
import com.calriza.freecallpro.db.ContactBeanDao;
import com.calriza.freecallpro.db.CountryCodeBean;
import com.calriza.freecallpro.db.CountryCodeBeanDao;
import com.calriza.freecallpro.db.FeedbackReplyBean;
import com.calriza.freecallpro.db.FeedbackReplyBeanDao;
import com.calriza.freecallpro.db.MessageBean;
import com.calriza.freecallpro.db.MessageBeanDao;
import com.calriza.freecallpro.db.PhoneRecordBean;
import com.calriza.freecallpro.db.PhoneRecordBeanDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per entity of the schema that DaoMaster registers.
 */
public class DaoSession extends AbstractDaoSession {

    private final PhoneRecordBeanDao phoneRecordBeanDao;
    private final CountryCodeBeanDao countryCodeBeanDao;
    private final ContactBeanDao contactBeanDao;
    private final MessageBeanDao messageBeanDao;
    private final BulletinMsgBeanDao bulletinMsgBeanDao;
    private final FeedbackReplyBeanDao feedbackReplyBeanDao;
    private final AbnormalOrderBeanDao abnormalOrderBeanDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Each DAO gets this session along with its own config, so it can reach the session it
        // belongs to.
        phoneRecordBeanDao = new PhoneRecordBeanDao(config(daoConfigMap, PhoneRecordBeanDao.class, type), this);
        countryCodeBeanDao = new CountryCodeBeanDao(config(daoConfigMap, CountryCodeBeanDao.class, type), this);
        contactBeanDao = new ContactBeanDao(config(daoConfigMap, ContactBeanDao.class, type), this);
        messageBeanDao = new MessageBeanDao(config(daoConfigMap, MessageBeanDao.class, type), this);
        bulletinMsgBeanDao = new BulletinMsgBeanDao(config(daoConfigMap, BulletinMsgBeanDao.class, type), this);
        feedbackReplyBeanDao = new FeedbackReplyBeanDao(config(daoConfigMap, FeedbackReplyBeanDao.class, type), this);
        abnormalOrderBeanDao = new AbnormalOrderBeanDao(config(daoConfigMap, AbnormalOrderBeanDao.class, type), this);

        // Registering maps the entity class to its DAO. Without this step, session-level calls
        // such as insert or load on that type would find no DAO and fail.
        registerDao(PhoneRecordBean.class, phoneRecordBeanDao);
        registerDao(CountryCodeBean.class, countryCodeBeanDao);
        registerDao(ContactBean.class, contactBeanDao);
        registerDao(MessageBean.class, messageBeanDao);
        registerDao(BulletinMsgBean.class, bulletinMsgBeanDao);
        registerDao(FeedbackReplyBean.class, feedbackReplyBeanDao);
        registerDao(AbnormalOrderBean.class, abnormalOrderBeanDao);
    }

    /**
     * Looks up the master's config for one DAO class and returns a private copy. If the class was
     * never registered with DaoMaster, get returns null and the clone call throws a
     * NullPointerException.
     */
    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // Cloning matters because the master's map is shared by every session. Setting the scope
        // on the shared config would make all sessions use one cache.
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        // With IdentityScopeType.None no cache is made. With Session, this copy gets its own cache
        // of loaded entities.
        config.initIdentityScope(type);
        return config;
    }

    public PhoneRecordBeanDao getPhoneRecordBeanDao() {
        return phoneRecordBeanDao;
    }

    public CountryCodeBeanDao getCountryCodeBeanDao() {
        return countryCodeBeanDao;
    }

    public ContactBeanDao getContactBeanDao() {
        return contactBeanDao;
    }

    public MessageBeanDao getMessageBeanDao() {
        return messageBeanDao;
    }

    public BulletinMsgBeanDao getBulletinMsgBeanDao() {
        return bulletinMsgBeanDao;
    }

    public FeedbackReplyBeanDao getFeedbackReplyBeanDao() {
        return feedbackReplyBeanDao;
    }

    public AbnormalOrderBeanDao getAbnormalOrderBeanDao() {
        return abnormalOrderBeanDao;
    }
}
