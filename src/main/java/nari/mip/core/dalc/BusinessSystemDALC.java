/*
 * Reads business-system records, either one by id through the inherited entity lookup or every row
 * of the mw_sys.mwt_ms_system table mapped into entities. Both results are built fresh on each
 * call, and no state is kept between calls.
 */
package nari.mip.core.dalc;

import nari.mip.core.model.BusinessSystem;

import nariis.pi3000.framework.businessentity.BusinessEntityCollection;
import nariis.pi3000.framework.dalc.BusinessEntityDALC;
import nariis.pi3000.framework.data.DataAccessServiceFactory;
import nariis.pi3000.framework.data.DataRow;
import nariis.pi3000.framework.data.DataTable;
import nariis.pi3000.framework.data.IDataAccessService;

public class BusinessSystemDALC extends BusinessEntityDALC<BusinessSystem>
{
    public BusinessSystemDALC()
    {
        super(BusinessSystem.class);
    }

    /**
     * Builds a probe carrying only the id and hands it to the inherited get. The same object comes
     * back when get reports success; otherwise the result is null.
     */
    public BusinessSystem getSystem(String p_sysID)
    {
        BusinessSystem sys = new BusinessSystem();
        sys.setId(p_sysID);
        if(this.get(sys))
        {
            return sys;
        }
        return null;
    }

    public BusinessEntityCollection getAllSystems()
    {
        IDataAccessService ds = DataAccessServiceFactory.create();
        DataTable dt = ds.executeQuery("select * from mw_sys.mwt_ms_system");

        BusinessEntityCollection syss = new BusinessEntityCollection();

        for(DataRow row : dt.getRows())
        {
            BusinessSystem s = new BusinessSystem();
            s.fromDataRow(row);
            syss.add(s);
        }

        return syss;
    }    
}
