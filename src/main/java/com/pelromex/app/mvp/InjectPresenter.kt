package com.pelromex.app.mvp

/**
 * Marks a presenter field that BaseAMVP/BaseFgMVP create and attach by reflection.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class InjectPresenter
