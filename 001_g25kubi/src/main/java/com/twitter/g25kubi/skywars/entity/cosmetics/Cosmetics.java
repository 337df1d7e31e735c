package com.twitter.g25kubi.skywars.entity.cosmetics;

/**
 * Base data for every cosmetic: name, id, cost and required permission. These are set once in the
 * constructor and have no setters.
 */
public class Cosmetics {

    private String subname;
    private int id;
    private int cost;
    private String permission;

    public Cosmetics(String subname, int id, int cost, String permission){

        this.subname = subname;
        this.id = id;
        this.cost = cost;
        this.permission = permission;
    }

    /**
     * Gets the cosmetic subname
     * @return Cosmetic subname
     */
    public String getSubName() {
        return this.subname;
    }

    /**
     * Gets the cosmetic id
     * @return Cosmetic id
     */
    public int getId() {
        return this.id;
    }

    /**
     * Gets the cosmetic cost
     * @return Cosmetic cost
     */
    public int getCost() {
        return this.cost;
    }

    /**
     * Gets the required permission
     * @return Required permission
     */
    public String getPermission() {
        return this.permission;
    }

}
