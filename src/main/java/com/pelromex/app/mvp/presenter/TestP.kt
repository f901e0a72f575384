/*
 * Abstract class whose putRegister takes a request map and a loading flag.
 */
package com.pelromex.app.mvp.presenter

public abstract class TestP {

   fun putRegister(map:Map<String,String>, isLoading:Boolean) {
   }
}
