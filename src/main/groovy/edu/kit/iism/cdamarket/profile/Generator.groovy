/*
 * Contract for sources that give a load value for a point in time.
 */
package edu.kit.iism.cdamarket.profile

/**
 * central interface for emisulation load data can be connectd to
 */
public interface Generator {

	Double retrieveLoad(Date date)
	Double retrieveLoad(Calendar date)

}
