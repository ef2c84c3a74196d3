package com.bun.miitmdid.interfaces;
public interface IIdentifierListener{void OnSupport(boolean b,IdSupplier s);}
