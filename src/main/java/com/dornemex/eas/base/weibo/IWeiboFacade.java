package com.dornemex.eas.base.weibo;

import com.dornemex.bos.BOSException;
import com.dornemex.eas.common.EASBizException;

public interface IWeiboFacade
{
    public String getWeiboAllGroupUrl() throws BOSException, EASBizException;
    public String getWeiboGroupUrl2(String groupId, String domain) throws BOSException, EASBizException;
    public boolean sendDirectMessageByWeiboId2(String weiboIds, String content, boolean sendMail) throws BOSException, EASBizException;
    public String getEasLoginName(String weiboId) throws BOSException;
}
