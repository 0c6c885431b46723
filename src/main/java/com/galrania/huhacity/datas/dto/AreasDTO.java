/*
 * Pairs an integer version with an ArrayList of area entities; both are stored and returned
 * exactly as passed, with no checks, and the list stays null unless supplied.
 */
package com.galrania.huhacity.datas.dto;

import com.galrania.huhacity.datas.entities.AreaEntity;

import java.util.ArrayList;

public class AreasDTO
{
	private int version;
	private ArrayList<AreaEntity> areas;

	public AreasDTO()
	{
		super();
	}

	public AreasDTO(int version, ArrayList<AreaEntity> areas)
	{
		super();
		this.version = version;
		this.areas = areas;
	}

	public int getVersion()
	{
		return version;
	}

	public void setVersion(int version)
	{
		this.version = version;
	}

	public ArrayList<AreaEntity> getAreas()
	{
		return areas;
	}

	public void setAreas(ArrayList<AreaEntity> areas)
	{
		this.areas = areas;
	}
}
