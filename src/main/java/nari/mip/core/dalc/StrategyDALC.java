/*
 * Reads strategy records, either one by id through the inherited lookup or the whole strategy
 * table in one query.
 */
package nari.mip.core.dalc;

import nari.mip.core.model.Strategy;

import nariis.pi3000.framework.businessentity.BusinessEntityCollection;
import nariis.pi3000.framework.dalc.BusinessEntityDALC;
import nariis.pi3000.framework.data.DataAccessServiceFactory;
import nariis.pi3000.framework.data.DataRow;
import nariis.pi3000.framework.data.DataTable;
import nariis.pi3000.framework.data.IDataAccessService;

public class StrategyDALC  extends BusinessEntityDALC<Strategy> {

    public StrategyDALC() {
        super(Strategy.class);
    }

    /**
     * Returns null, not an empty entity, when the inherited get reports no match for the id.
     */
    public Strategy getStrategy(String p_strategyID) {
    	Strategy str = new Strategy();
    	str.setId(p_strategyID);

        if (this.get(str)) {
            return str;
        }

        return null;
    }

    /**
     * Rows come back sorted by strategy_id, so the collection keeps that order. An empty table
     * yields an empty collection, not null.
     */
    public BusinessEntityCollection getAllStrategy() {
        IDataAccessService ds = DataAccessServiceFactory.create();
        DataTable dt = ds.executeQuery("select * from mw_sys.mwt_ms_Strategy order by strategy_id");

        BusinessEntityCollection syss = new BusinessEntityCollection();

        for (DataRow row : dt.getRows()) {
        	Strategy s = new Strategy();
            s.fromDataRow(row);
            syss.add(s);
        }

        return syss;
    }    
}
