package com.dornemex.eas.base.weibo;

public interface IWeiboBizFacade
{
}
