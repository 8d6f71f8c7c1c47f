/*
 * Builds one space-separated line from a geocoder Address in this order: feature name, every
 * address line, locality, admin area, then country. Parts that are blank or the word null are
 * skipped.
 */
package com.cyvotia.app150662.util;

import android.location.Address;

/**
 * 
 * Static utility for formatting the results of a reverse-geo query
 * 
 */
public final class AddressFormatter {
	
	public static final String format(Address target){
		StringBuilder rtn = new StringBuilder();
		
		if(StringUtils.isNullOrNullString(target.getFeatureName())){
			//nop
		}else{
			rtn.append(target.getFeatureName());
			rtn.append(" ");
		}
		
		for(int i = 0; i <= target.getMaxAddressLineIndex(); i++){
			if(StringUtils.isNullOrNullString(target.getAddressLine(i)) == false){
				rtn.append(target.getAddressLine(i));
				rtn.append(" ");
			}
		}
		
		if(StringUtils.isNullOrNullString(target.getLocality()) == false){
			rtn.append(target.getLocality());
			rtn.append(" ");
		}
		
		if(StringUtils.isNullOrNullString(target.getAdminArea()) == false){
			rtn.append(target.getAdminArea());
			rtn.append(" ");
		}
		
		if(StringUtils.isNullOrNullString(target.getCountryName()) == false){
			rtn.append(target.getCountryName());
			rtn.append(" ");
		}
		
		// Each part adds a trailing space, which trim removes from the last one. With no usable
		// part the result is empty.
		return rtn.toString().trim();
	}
}
